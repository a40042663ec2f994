/*
 * Turns a deep-link URL into screen launches. navigate parses the string into a Uri and offers it
 * to each entry of routes in list order. matchRoute accepts an entry when its host regex matches
 * the whole host and its path regex matches the whole joined path, possibly descending into
 * sub-routes. The first accepted entry's action runs with the Uri, launcher, context, back flag
 * and extras, and navigate returns true; no match or a thrown exception returns false. Each action
 * opens the home screen before any detail screen, except that the ralbenix route opens nothing
 * without a last path segment.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.news.NewsUnitType
import app.feeds.AppleDailyNewspaper
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.logic.NewsUnit
import logging.Logger
import navigation.ActivityLauncher

/**
 * Order decides ties, since navigate stops at the first match; the ".*?" host regex accepts any
 * host, and path regexes must match the whole joined path, so "^news-detail" accepts only exactly
 * "news-detail".
 */
private val routes: List<PatternAndAction> = listOf(
    PatternAndAction(Regex(".*?"), Regex("^news-detail"), { uri, navigator, context, onBackDismiss, data ->
        Logger.log("route to news-detail")

        Logger.log("Extra Arguments: %s", data)

        // The home screen opens first, even when no extras arrive or "type" is
        // unrecognised.
        navigator.openMajor(context)
        if (data != null) {
            val type = data.getString("type")
            Logger.log("type: " + type)
            when (type) {
                NewsUnitType.BUNDLED_NEWS_UNIT, NewsUnitType.PARCELED_NEWS_UNIT -> {
                    val newsUnit: NewsUnit
                    if (data.getString("type") == NewsUnitType.BUNDLED_NEWS_UNIT) {
                        newsUnit = NewsUnit.CREATOR.fromBundle(data)
                    } else {
                        // If "news_unit" is absent the cast throws; navigate catches it and
                        // returns false, after the home screen has already opened.
                        newsUnit =
                            data.getParcelable<NewsUnit>("news_unit") as NewsUnit
                    }
                    Logger.log("newsUnit pubDateMillis: " + newsUnit.pubDateMillis + " pubDate: " + newsUnit.pubDatetime + " newspaperId: " + newsUnit.newspaperId)


                    navigator.openNewsContentByNewsUnits(
                        context,
                        newsUnit.newspaperId,
                        null,
                        listOf(newsUnit))
                }
                NewsUnitType.FF_NEWS_UNIT -> {
                    val newsUnit =
                        data.getParcelable<FFNewsUnit>("ff_news_unit") as FFNewsUnit
                    navigator.openNewsContent(
                        context,
                        newsUnit.newspaperId,
                        null,
                        listOf(newsUnit)
                    )
                }
            }
        }
        // Actions return Any, and navigate ignores the value.
        Unit
    }),
    PatternAndAction(Regex(".*?"), Regex("^home"), { uri, navigator, context, onBackDismiss, data ->
        navigator.openMajor(context)

    }),
    PatternAndAction(Regex("s\\.nextmedia\\.com"), Regex("^realtime/a.php"), { uri, navigator, context, onBackDismiss, data ->
        Logger.log("")
        val newspaperId = "Apple_Daily"
        val aParam = uri.getQueryParameter("a")
        Logger.log("the a parameter is " + aParam)
        navigator.openMajor(context)
        // Without an "a" query parameter, only the home screen opens.
        if (aParam != null) {
            val categories = AppleDailyNewspaper.appleDailyNewspaper.newspaperCategories
            navigator.openNewsFeedByIds(context, newspaperId, categories, 0)
            // The unit id is "1_" plus the parameter, so a=123 gives "1_123"; the feed opens
            // before the article.
            navigator.openNewsContentByNewsUnits(
                context,
                newspaperId,
                null,
                listOf(NewsUnit("1_$aParam"))
            )
        }
        Unit
    }),
    PatternAndAction(Regex(".*?"), Regex("^ralbenix/event/.*?"), { uri, navigator, context, onBackDismiss, data ->
        val guid = uri.lastPathSegment
        Logger.log("route by mark six deep link router")
        // For "ralbenix/event/7" guid is "7"; with no path segment nothing opens, yet navigate
        // still returns true.
        if (guid != null) {
            navigator.openMajor(context)
            navigator.openRalbeNixDetail(context, guid)
        }
        ""
    })
)

// Sub-routes are tried against the path without its first segment; a matching sub-route wins over its parent.
fun matchRoute(patternAndAction: PatternAndAction, uri: Uri, segments: List<String>): PatternAndAction? {
    // Segments are joined with "/", e.g. ["ralbenix", "event", "7"] gives "ralbenix/event/7". No
    // segments gives "".
    val combined = if (segments.isNotEmpty()) segments.reduce { s, s1 -> "$s/$s1" } else ""
    val host = uri.host

    Logger.log("host: $host, combined: $combined pattern: ${patternAndAction.pattern} " + "matched: ${patternAndAction.pattern.matches(combined)}")
    // A Uri without a host never matches, and both regexes need a whole-string match, not a
    // substring.
    if (host != null && patternAndAction.hostPattern.matches(host) && patternAndAction.pattern.matches(combined)) {
        // Sub-routes are tried only with two or more segments, against the path minus its first
        // segment, e.g. ["a","b","c"] becomes ["b","c"]; the loop keeps the direct child that
        // matched, even when a deeper descendant was the real match.
        if (!patternAndAction.subPatternAndActions.isEmpty() && segments.size != 1 && segments.size != 0) {
            val subSegment = segments.subList(1, segments.size)
            Logger.log("subSegment: $subSegment")
            var subMatch: PatternAndAction? = null
            for (patternAndAction2 in patternAndAction.subPatternAndActions) {
                if (matchRoute(patternAndAction2, uri, subSegment) != null) {
                    subMatch = patternAndAction2
                    break
                }
            }
            Logger.log("subMatch $subMatch")
            return subMatch ?: patternAndAction
        } else {
            Logger.log("returning: $patternAndAction")
            return patternAndAction
        }
    } else {
        return null
    }
}

fun navigate(routeUrl: String, navigator: ActivityLauncher, context: Context, onBackDismiss: Boolean = false, extraArgumentsToFinalDestination: Bundle?): Boolean {
    Logger.log("extraArguments for Final Destination: %s", extraArgumentsToFinalDestination)
    val uri = Uri.parse(routeUrl)
    val segments = uri.pathSegments
    for (r in routes) {
        val match = matchRoute(r, uri, segments)
        val action = match?.action
        // action has a non-null type, so this only filters out a null match.
        if (action != null) {
            try {
                action(uri, navigator, context, onBackDismiss, extraArgumentsToFinalDestination)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
    }
    return false
}
