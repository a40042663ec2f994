/*
 * Shares a news unit from an Activity. run may swap the unit's displayable link for a
 * server-generated share URL, truncates the plain-text content, then calls shareNews. shareNews
 * builds the text with AppUtils.buildShareText and, on the main dispatcher, sets an analytics user
 * property and opens the share flow. A failed URL request makes run return that Left before
 * anything is shared; otherwise run returns Right(true).
 */
package app.news.usecase

import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics
import app.rating.AppUtils
import either.Either
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import interactor.UseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.news.api.NewsApiResultService
import app.response.ApiResult
import app.session.SessionManager
import app.util.PrefKey
import app.util.PreferenceStore
import util.shareNewsItem

class ShareFFNewsUseCase(
    private val authenticator: SessionManager,
    private val storeManager: PreferenceStore,
    private val ffNewsRepository: NewsApiResultService,
    val firebaseAnalytics: FirebaseAnalytics,
) : UseCase<Boolean, ShareFFNewsUseCase.Params>() {

    data class Params(
        val ffNewsUnit: FFNewsUnit,
        val context: Activity,
    )

    override suspend fun run(params: Params): Either<ApiResult, Boolean> {
        val newsUnit = params.ffNewsUnit
        val activity = params.context
        var sharableLink = newsUnit.displayableLink
        /**
         * Read from the PreferenceStore singleton rather than the injected storeManager; shareNews
         * leaves out the title and content when this equals "url_only".
         */
        val shareStructure: String = PreferenceStore.getInstance().getLocaleTag()

        Logger.log("sharableUrl: $sharableLink")

        if (sharableLink != null) {
            // A unit with a displayableLink gets it replaced by the generated url; a unit without
            // one keeps null and never makes this request.
            val genresult = ffNewsRepository.generateShareNewsUrlForUnit(newsUnit.id)
            val left = genresult.getLeft()
            if (left != null) {
                return Either.Left(left)
            } else if (genresult.isRight) {
                sharableLink = genresult.getRight()!!.url
            }
        }
        /**
         * Content is cut to 100 only with smart news share on and a link present; otherwise -1 is
         * passed.
         */
        val maxLength = if (storeManager.isSmartNewsShareEnabled && sharableLink != null) {
            100
        } else {
            -1
        }
        val content = newsUnit.turnContentToPlainText()
        /**
         * A null plain-text conversion is truncated as an empty string.
         */
        val newsContentPlain = newsUnit.truncate(content ?: "", maxLength, false)
        shareNews(
            newsUnit.id,
            newsUnit.title,
            newsContentPlain,
            sharableLink,
            shareStructure,
            activity
        )
        return Either.Right(true)
    }

    suspend fun shareNews(
        id: Int,
        title: String?,
        newsContentPlain: String,
        sharableUrl: String?,
        shareNewsStructure: String,
        activity: Activity
    ) {
        // Example: with "url_only", only the URL reaches buildShareText; for an admin session, the
        // footer and trailing link are null.
        val content = AppUtils.buildShareText(
            if (shareNewsStructure == "url_only") null else title,
            sharableUrl,
            if (shareNewsStructure == "url_only") null else newsContentPlain,
            if (authenticator.isAdmin()) null else "\nsent by ${activity.getString(R.string.app_name)}",
            if (authenticator.isAdmin()) null else "links.example/share"
        )
        // Both the analytics property and the share call run on the main dispatcher, whatever
        // dispatcher run was called on.
        withContext(Dispatchers.Main) {
            firebaseAnalytics.setUserProperty(PrefKey.NEWS_SHARE.value, "true")
            shareNewsItem(
                activity,
                activity.getString(R.string.share),
                content,
                id
            )
            true
        }
    }
}
