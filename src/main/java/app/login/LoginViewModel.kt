/*
 * Runs three login use cases and merges their results into one stream of LoginPair values tagged
 * with the method used. Each public login call hands its use case and params to
 * executeUseCaseAndSetData from BaseViewModel, which fills either the anonymous or the Google
 * result LiveData. The mediator built in init watches both and rewraps each new response. Both
 * Google entry points write the same result LiveData, so observers see GOOGLE for either one.
 */
package app.login

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.usecase.AnonymousRegisterUseCase
import app.news.usecase.ContinueWithGoogleUseCase
import app.news.usecase.LoginWithGoogleAnonymousUseCase
import app.util.LoginMethod
import ff.gg.news.core.model.LoginResponse

class LoginViewModel(
        private val anonymousUseCase: AnonymousRegisterUseCase,
        private val continuesWithGoogleUseCase: ContinueWithGoogleUseCase,
        private val anonymousUserContinuesWithGoogleUseCase: LoginWithGoogleAnonymousUseCase
) : BaseViewModel() {

    private val anonymousLoginResult: MutableLiveData<LoginResponse> = MutableLiveData()
    private val googleLoginResult: MutableLiveData<LoginResponse> = MutableLiveData()
    /**
     * Observers get this through getLoginPairLiveData. MediatorLiveData only watches its sources
     * while it has an active observer.
     */
    private val loginPairResult: MediatorLiveData<LoginPair> = MediatorLiveData()

    init {
        loginPairResult.addSource(anonymousLoginResult) {
            forwardAnonymousResponse(it)

        }
        loginPairResult.addSource(googleLoginResult) {
            forwardGoogleResponse(it)
        }
    }

    private fun forwardAnonymousResponse(it: LoginResponse?) {
        // The !! throws if a source emits null, so neither result LiveData may ever be set to
        // null.
        loginPairResult.value = LoginPair(LoginMethod.ANONYMOUS.value, it!!)
    }

    private fun forwardGoogleResponse(it: LoginResponse?) {
        loginPairResult.value = LoginPair(LoginMethod.GOOGLE.value, it!!)
    }

    fun loginWithGoogleToken(googleToken: String) {
        executeUseCaseAndSetData(
                anonymousUserContinuesWithGoogleUseCase,
                LoginWithGoogleAnonymousUseCase.LoginWithGoogleParams(googleToken),
                googleLoginResult
        )
    }

    fun loginAnonymously(locale: String?) {
        executeUseCaseAndSetData(
                anonymousUseCase,
                AnonymousRegisterUseCase.Params(locale),
                anonymousLoginResult
        )
    }

    fun loginWithGoogleAndNewspaper(googleToken: String, locale: String?) {
        executeUseCaseAndSetData(
                continuesWithGoogleUseCase,
                ContinueWithGoogleUseCase.Params(idToken = googleToken, locale = locale),
                googleLoginResult
        )
    }

    fun getLoginPairLiveData(): MediatorLiveData<LoginPair> {
        return loginPairResult
    }
}
