/*
 * Builds the app's own client stack in the test: a PreferenceStore and UserStore, the Gson
 * module's adapters, Retrofit with a BearerTokenInterceptor over the UserStore, and a
 * NetworkChecker. Calls then go to the backend started before the class. Tests sign in through the
 * use cases and save the returned token and user in the UserStore. Then they call endpoints whose
 * answers depend on who is signed in.
 */
package app.news.api

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.activity.NetworkChecker
import app.di.GsonModule
import app.di.NetworkModule
import app.login.LoginPair
import app.login.LoginViewModel
import app.network.BearerTokenInterceptor
import app.news.usecase.AnonymousRegisterUseCase
import app.news.usecase.ContinueWithGoogleUseCase
import app.news.usecase.LoginWithGoogleAnonymousUseCase
import app.news.usecase.SendNewsNotificationUseCase
import app.news.usecase.SendNewsNotificationV2UseCase
import app.news.usecase.SendNewsNotificationV3UseCase
import app.news.usecase.SendNewsNotificationV4UseCase
import app.news.usecase.WeatherUseCase
import app.response.ApiResult
import app.session.UserStore
import app.util.PreferenceStore
import com.google.firebase.analytics.FirebaseAnalytics
import either.Either
import ff.gg.news.core.model.AnonymousRegisterRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.StandInServers

/** The app's backend calls through its own Retrofit stack against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsApiClientTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val store = PreferenceStore(context, FirebaseAnalytics.getInstance(context))
    private val userStore = UserStore(store)
    private val gson = GsonModule().run { provideGson(provideBigDecimalAdapter(), provideDateAdapter()) }
    private val client = NewsApiClient(NetworkChecker(context), store,
        NewsApiDelegate(NetworkModule().provideRetrofit(BearerTokenInterceptor(userStore), gson)))

    /**
     * Unwraps a successful result; a Left fails the test with a ClassCastException.
     */
    private fun <T> Either<ApiResult, T>.value(): T = (this as Either.Right).b

    /**
     * Without an id it registers anonymously with zh-HK; with one, it signs in through
     * ContinueWithGoogleUseCase with that id.
     */
    private fun signIn(googleId: String? = null) {
        val login = runBlocking {
            if (googleId == null) AnonymousRegisterUseCase(client).run(AnonymousRegisterUseCase.Params("zh-HK"))
            else ContinueWithGoogleUseCase(client).run(ContinueWithGoogleUseCase.Params(googleId))
        }.value()
        // The saved token is what identifies the user to later calls, as the first test checks.
        userStore.saveToken(login.token)
        userStore.saveUser(login.user)
    }

    @Test
    fun firstTimeSignInThenTheTokenIdentifiesTheUser() {
        val viewModel = LoginViewModel(AnonymousRegisterUseCase(client), ContinueWithGoogleUseCase(client), LoginWithGoogleAnonymousUseCase(client))
        var pair: LoginPair? = null
        // observeForever needs no lifecycle owner, so the test can collect the pair directly.
        viewModel.getLoginPairLiveData().observeForever { pair = it }
        viewModel.loginAnonymously("zh-HK")
        // Polls up to 301 times, running the main looper and sleeping 20 ms, about six seconds in
        // all, for the login to post its pair.
        for (i in 0..300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (pair != null) break
            Thread.sleep(20)
        }
        val login = pair!!.loginResponse
        assertEquals("anonymous", pair!!.method)
        userStore.saveToken(login.token)
        assertEquals(login.user.id, client.getUser().value().id)
    }

    @Test
    fun withoutTokenTheServerRefusesAndTheErrorIsParsed() {
        // Robolectric gives each test a fresh application, so no token has been saved here and the
        // request goes out without one.
        val failure = client.getUser().getLeft() as ApiResult.HttpError
        assertEquals("UNAUTHORIZED", failure.parseResponse().error?.errorCode)
        assertEquals("/api/user", failure.buildPath())
    }

    @Test
    fun withoutNetworkNothingIsSent() {
        // With no active network info, the call comes back as NetworkFailure.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertTrue(client.registerAnonymous(AnonymousRegisterRequest(null)).getLeft() is ApiResult.NetworkFailure)
    }

    @Test
    fun adminSendsEveryVersionAndTheNewsMessageCanBeDownloaded() = runBlocking {
        // The admin id signs in through ContinueWithGoogleUseCase; an anonymous user is refused in
        // the next test.
        signIn("admin@example.test")
        val v1 = SendNewsNotificationUseCase(client).run(SendNewsNotificationUseCase.Params(listOf(), true, "V1", null, null,
            "Ferry news", null, "<p>Ferry</p>", "Today", listOf(), "Oriental_Daily", "https://news.example/1", null)).value()
        val v2 = SendNewsNotificationV2UseCase(client).run(SendNewsNotificationV2UseCase.Params(listOf(), true, "V2", null, null,
            "Tram news", null, "<p>Tram</p>", null, listOf(), "Oriental_Daily", "https://news.example/2", null)).value()
        val v3 = SendNewsNotificationV3UseCase(client).run(SendNewsNotificationV3UseCase.SendNewsNotificationV3Params("all", "V3", null, null,
            "Bus news", null, "<p>Bus</p>", null, listOf(), "Oriental_Daily", "https://news.example/3", null)).value()
        // Version 4 takes a topic, a message number and user ids, and adding its two result lists
        // checks that user 1 appears exactly once, either as sent to or as undeliverable.
        val v4 = SendNewsNotificationV4UseCase(client).run(SendNewsNotificationV4UseCase.SendNewsNotificationV4Params("all", 3, listOf(1))).value()
        assertEquals("all", v3.topic)
        assertEquals(listOf(1), v4.sentToUserIds!! + v4.cannotDeliverToUserId!!)
        // The ids that versions 1 and 2 return fetch the stored messages with their titles.
        assertEquals("Ferry news", client.getNewsMessage(v1.newsMessageId!!).value().title)
        assertEquals("Tram news", client.getNewsMessage(v2.newsMessageId!!).value().title)
    }

    @Test
    fun nonAdminCannotSend() = runBlocking {
        signIn()
        // An anonymous user asking to send gets a FORBIDDEN error code.
        val failure = SendNewsNotificationV4UseCase(client).run(SendNewsNotificationV4UseCase.SendNewsNotificationV4Params(null, 1, listOf())).getLeft()
        assertEquals("FORBIDDEN", (failure as ApiResult.HttpError).parseResponse().error?.errorCode)
    }

    @Test
    fun weatherComesFromTheNearestStation() = runBlocking {
        // The latitude and longitude select the nearest station, and the last of its weather codes
        // is checked.
        val weather = WeatherUseCase(client).run(WeatherUseCase.Params("22.37", "114.18")).value()
        assertEquals("沙田", weather.station?.name)
        assertEquals("light_rain", weather.weatherCodes.last())
    }

    /**
     * The backend is started once, before any test in the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() = StandInServers.start()
    }
}
