/*
 * Serves part of NewsApiResultService from locally stored entries in a PreferenceStore instead of
 * over the network. Six read calls (the my-newspapers list, the newspaper list, common config and
 * the online, other and main newspaper groups) each map to their own CacheKey and go through
 * fetchFromCache, which checks expiry before reading. Most other calls answer at once with a
 * SubmitFailure without touching storage. The class only reads from storeManager, through
 * isOutdated and getValue, and never writes to it, so fresh entries must be stored by other code.
 */
package app.news.api

import either.Either
import ff.gg.news.core.model.AdminSendNewsNotificationRequest
import ff.gg.news.core.model.AdminSendNewsNotificationResponse
import ff.gg.news.core.model.AdminSendNewsNotificationV2Request
import ff.gg.news.core.model.AdminSendNewsNotificationV3Request
import ff.gg.news.core.model.AdminSendNewsNotificationV3Response
import ff.gg.news.core.model.AdminSendNewsNotificationV4Request
import ff.gg.news.core.model.AdminSendNewsNotificationV4Response
import ff.gg.news.core.model.AnonymousRegisterRequest
import ff.gg.news.core.model.AnonymousUserContinuesWithGoogleRequest
import ff.gg.news.core.model.CommonConfig
import ff.gg.news.core.model.ContinueWithGoogleRequest
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.FFPage
import ff.gg.news.core.model.GenerateSharableNewsUrlRequest
import ff.gg.news.core.model.GenerateSharableNewsUrlResponse
import ff.gg.news.core.model.LoginResponse
import ff.gg.news.core.model.NewsMessage
import ff.gg.news.core.model.None
import ff.gg.news.core.model.PatchProfileRequest
import ff.gg.news.core.model.RegisterFcmRegistrationTokenRequest
import ff.gg.news.core.model.SaveNewsRequest
import ff.gg.news.core.model.UserEntity
import ff.gg.news.core.model.UserStaticInfo
import ff.gg.news.core.model.WeatherInfo
import ff.gg.news.features.ralbenix.models.CurrentRalbeNixResultResponse
import ff.gg.news.features.ralbenix.models.NextRalbeNixEventResponse
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.video.models.Video
import ff.gg.news.features.video.models.VideoGroup
import app.response.ApiResult
import app.util.AppPreferences
import app.util.CacheKey
import app.util.PreferenceStore
import logging.Logger

class CachedNewsRepository(private val storeManager: PreferenceStore) : NewsApiResultService {
    // Returns the stored value unless the entry is expired or missing.
    private inline fun <reified T> fetchFromCache(key: CacheKey<T>): Either<ApiResult, T> {
        // Expiry is checked before any read, so an outdated entry is never fetched. Its stored
        // value is ignored even when one is present.
        val expired = storeManager.isOutdated(key)
        // Logs the key and the expiry flag on every lookup, hits and misses alike.
        Logger.log("getByCacheKey $key expired: $expired")
        return if (!expired) {
            // The fresh case can still miss. A null from getValue becomes a KeyedSaveFailure
            // carrying the key, while the expired branch below gives a KeyedLoadFailure. Callers
            // can therefore tell "outdated" from "not fresh but absent" by the Left's type. For
            // example, a fresh key holding a list gives Right(list), and a fresh key with nothing
            // stored gives Left(KeyedSaveFailure(key)).
            storeManager.getValue(key)?.let { Either.Right(it) } ?: Either.Left(ApiResult.KeyedSaveFailure(key))
        } else Either.Left(ApiResult.KeyedLoadFailure(key))
    }

    /**
     * Generic over T so one helper fits every return type. Each call builds a new SubmitFailure. A
     * caller that branches on isRight treats these the same as a cache miss.
     */
    private fun <T> unsupportedResult(): Either<ApiResult, T> = Either.Left(ApiResult.SubmitFailure())

    /**
     * None of these calls reads the store. Their request arguments are not inspected.
     */
    override fun registerAnonymous(request: AnonymousRegisterRequest): Either<ApiResult, LoginResponse> = unsupportedResult()
    override fun getCurrentRalbeNixResult(): Either<ApiResult, CurrentRalbeNixResultResponse> = unsupportedResult()
    override fun getVideoGroups(): Either<ApiResult, List<VideoGroup>> = unsupportedResult()
    override fun updateProfile(patchProfileRequest: PatchProfileRequest): Either<ApiResult, UserEntity> = unsupportedResult()
    override fun renewToken(): Either<ApiResult, LoginResponse> = unsupportedResult()
    override fun getVideosByGroup(
        videoGroupId: Int,
        page: Int,
        perPage: Int,
    ): Either<ApiResult, FFPage<Video>> {
        TODO("Not yet implemented")
    }

    /**
     * Uses a different key from getNewspapers below, so the two lists expire and are stored
     * independently.
     */
    override fun getMyNewspapers(): Either<ApiResult, List<FFNewspaper>> = fetchFromCache(AppPreferences.getAllNewspaperList())
    override fun getNewspapersByIds(newspaperIds: List<String>): Either<ApiResult, List<FFNewspaper>> = unsupportedResult()
    /**
     * T is inferred from the key's type, so the Right side holds whatever list type that CacheKey
     * declares.
     */
    override fun getNewspapers(): Either<ApiResult, List<FFNewspaper>> = fetchFromCache(AppPreferences.getNewspaperListResponse())
    override fun generateShareNewsUrlForUnit(newsUnitId: Int): Either<ApiResult, GenerateSharableNewsUrlResponse> = unsupportedResult()
    override fun getLastRalbeNixEvent(): Either<ApiResult, RalbeNixEventV2> = unsupportedResult()
    override fun generateShareNewsUrl(request: GenerateSharableNewsUrlRequest): Either<ApiResult, GenerateSharableNewsUrlResponse> = unsupportedResult()
    override fun sendNewsNotification(request: AdminSendNewsNotificationRequest): Either<ApiResult, AdminSendNewsNotificationResponse> = unsupportedResult()
    override fun getNextRalbeNixEvent(): Either<ApiResult, NextRalbeNixEventResponse> = unsupportedResult()
    override fun getNewsUnit(newsUnitId: Int): Either<ApiResult, FFNewsUnit> = unsupportedResult()
    override fun sendNewsNotificationV3(request: AdminSendNewsNotificationV3Request): Either<ApiResult, AdminSendNewsNotificationV3Response> = unsupportedResult()
    override fun getUserStaticInfo(): Either<ApiResult, UserStaticInfo> = unsupportedResult()
    /**
     * Same lookup as the other cached reads, but the whole Either is also logged before it is
     * returned.
     */
    override fun getCommonConfig(): Either<ApiResult, CommonConfig> {
        val result = fetchFromCache(AppPreferences.getCommonConfig())
        Logger.log("getCommonConfig $result")
        return result
    }

    /**
     * Each newspaper group has its own key, so one group can be outdated while another is still
     * served.
     */
    override fun getOnlineNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> = fetchFromCache(AppPreferences.getOnlineNewspaperList())
    override fun sendNewsNotificationV4(request: AdminSendNewsNotificationV4Request): Either<ApiResult, AdminSendNewsNotificationV4Response> = unsupportedResult()
    override fun getOtherNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> = fetchFromCache(AppPreferences.getOtherNewspaperList())
    override fun getMainNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> = fetchFromCache(AppPreferences.getMainNewspaperList())
    override fun markNewsUnitRead(newsUnitId: Int): Either<ApiResult, None> = unsupportedResult()
    override fun getUser(): Either<ApiResult, UserEntity> = unsupportedResult()
    override fun sendNewsNotificationV2(request: AdminSendNewsNotificationV2Request): Either<ApiResult, AdminSendNewsNotificationResponse> = unsupportedResult()
    override fun continueAnonymousWithGoogle(request: AnonymousUserContinuesWithGoogleRequest): Either<ApiResult, LoginResponse> = unsupportedResult()
    override fun getNewsMessage(newsMessageId: String): Either<ApiResult, NewsMessage> = unsupportedResult()
    /**
     * Paging arguments are ignored; no page is ever built from the store.
     */
    override fun getCategoryNewsUnits(
        newspaperCategoryId: Int,
        page: Int,
        perPage: Int,
    ): Either<ApiResult, FFPage<FFNewsUnit>> = unsupportedResult()

    override fun loginWithGoogle(request: ContinueWithGoogleRequest): Either<ApiResult, LoginResponse> = unsupportedResult()
    override fun registerFcmToken(request: RegisterFcmRegistrationTokenRequest): Either<ApiResult, None> = unsupportedResult()
    /**
     * The page, perPage and newspaperId arguments play no part in the result.
     */
    override fun getSavedNews(
        page: Int,
        perPage: Int,
        newspaperId: String?,
    ): Either<ApiResult, FFPage<FFNewsUnit>> = unsupportedResult()

    /**
     * Latitude and longitude are not used, and no weather data is kept in the store.
     */
    override fun getWeatherInfo(lat: String?, lng: String?): Either<ApiResult, WeatherInfo> = unsupportedResult()
    override fun getReadHistory(
        page: Int,
        perPage: Int,
        newspaperId: String?,
    ): Either<ApiResult, FFPage<FFNewsUnit>> = unsupportedResult()

    /**
     * Does not persist the request; nothing is written to storeManager here.
     */
    override fun saveNews(saveNewsRequest: SaveNewsRequest): Either<ApiResult, None> = unsupportedResult()
}
