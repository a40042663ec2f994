/*
 * Builds a share message for a news unit and opens the share flow from the given Activity. run
 * checks that there is something to share and may swap the displayable link for a server-generated
 * share URL. It picks how much text to include from the stored share structure and the smart-share
 * setting, then assembles the message with AppUtils.buildShareText. The result is always Right:
 * false when nothing can be shared, true otherwise.
 */
package app.news.usecase

import android.app.Activity
import app.news.api.NewsApiResultService
import app.rating.AppUtils
import app.response.ApiResult
import app.session.SessionManager
import app.util.PrefKey
import app.util.PreferenceStore
import app.util.shareNewspaper
import either.Either
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import interactor.UseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger.log

class ShareNewsUseCase(
    private val authenticator: SessionManager,
    private val storeManager: PreferenceStore,
    private val ffNewsRepository: NewsApiResultService,
    val firebaseAnalytics: FirebaseAnalytics,
) : UseCase<Boolean, ShareNewsUseCase.Params>() {

    data class Params(
        val newsUnit: NewsUnit,
        val context: Activity,
        val newspaperCategory: NewspaperCategory?
    )

    override suspend fun run(params: Params): Either<ApiResult, Boolean> {


        val newsUnit = params.newsUnit
        val activity = params.context
        val category = params.newspaperCategory

        val newspaperId = params.newsUnit.newspaperId

        var sharableUrl = params.newsUnit.displayableLink

        val shareNewsStructure = PreferenceStore.getInstance().getLocaleTag()
        log("shareNewsStructure $shareNewsStructure")

        /**
         * Nothing to share means no realContent, no news blocks and no link; a unit with only a
         * title returns Right(false) and opens no share chooser.
         */
        if (newsUnit.realContent == null && newsUnit.newsBlocks.isEmpty() && sharableUrl == null) {
            return Either.Right(false)
        }


        /**
         * The URL is wrapped only for the "default" and "url_only" structures, only when both the
         * id and the link exist, and only when the remote flag wrap_share_news_url is on or the
         * user is an admin.
         */
        if ((shareNewsStructure == "default" || shareNewsStructure == "url_only")
            && newspaperId != null
            && sharableUrl != null) {
            val remoteConfig = Firebase.remoteConfig
            if ((remoteConfig.getBoolean("wrap_share_news_url") || authenticator.isAdmin())) {
                // On Left nothing is reassigned, so the original displayable link is shared.
                when (val response = GenerateShareUrlUseCase(ffNewsRepository).run(
                    GenerateShareUrlUseCase.Params(
                        newspaperId = newspaperId,
                        sharableUrl = sharableUrl,
                    ),
                )) {
                    is Either.Left -> {

                    }

                    is Either.Right -> {
                        sharableUrl = response.b.url
                    }
                }
            }
        }

        /**
         * The content length is capped at 100 when smart news share is on and the unit has a link,
         * and -1 is passed otherwise.
         */
        var html = `newsUnit`.getTruncatedText(if(storeManager.isSmartNewsShareEnabled == true && `newsUnit`.displayableLink != null) 100 else -1)

        log("url: $sharableUrl")

        /**
         * In "url_only" mode the title and text are dropped so only the URL remains; admins get no
         * app-name footer and no trailing link.
         */
        val shareMessage = AppUtils.buildShareText(
            if(shareNewsStructure == "url_only") null else `newsUnit`.title,
            `sharableUrl`,
            if(shareNewsStructure == "url_only") null else html,
            if(authenticator.isAdmin()) null else "\nsent by "+activity.getString(R.string.app_name),
            if(authenticator.isAdmin()) null else "links.example/share"
        )

        /**
         * Analytics and the Activity share call run on the main thread; the block's true value is
         * discarded and run returns Right(true) regardless.
         */
        withContext(Dispatchers.Main) {
            firebaseAnalytics.setUserProperty(PrefKey.NEWS_SHARE.value, "true")
            val shareChooserTitle = activity.getString(R.string.share)
            activity.shareNewspaper(
                shareChooserTitle, shareMessage, newspaperId, category?.uniqueKey, `newsUnit`.title
            )
            true
        }
        return Either.Right(true)
    }
}
