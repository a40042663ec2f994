/*
 * Combines two NewsApiResultService instances, a cache-side one and a network-side one, for three
 * newspaper-list lookups: my newspapers, the other group and the main group. Each of these calls
 * cacheRepository first and returns its result when it is a Right. Only when the cache side yields
 * a Left is newsRepository called, and its result is returned unchanged, Right or Left. Results
 * from newsRepository are not stored back into cacheRepository, so a miss stays a miss until other
 * code refreshes the cache.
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

// Serves results from the cache repository first and falls back to the remote one.
class FallbackNewsRepository(
    private val newsRepository: NewsApiResultService,
    private val cacheRepository: NewsApiResultService
) : NewsApiResultService {

    override fun registerAnonymous(request: AnonymousRegisterRequest): Either<ApiResult, LoginResponse> {
        TODO("Not yet implemented")
    }

    override fun getCurrentRalbeNixResult(): Either<ApiResult, CurrentRalbeNixResultResponse> {
        TODO("Not yet implemented")
    }

    override fun getVideoGroups(): Either<ApiResult, List<VideoGroup>> {
        TODO("Not yet implemented")
    }

    override fun updateProfile(patchProfileRequest: PatchProfileRequest): Either<ApiResult, UserEntity> {
        TODO("Not yet implemented")
    }

    override fun renewToken(): Either<ApiResult, LoginResponse> {
        TODO("Not yet implemented")
    }

    override fun getVideosByGroup(
        videoGroupId: Int,
        page: Int,
        perPage: Int,
    ): Either<ApiResult, FFPage<Video>> {
        TODO("Not yet implemented")
    }

    /**
     * Cache-first lookup. When the cache side answers Right(list), newsRepository is never
     * contacted. For example, an expired entry that yields Left(KeyedLoadFailure) triggers exactly
     * one call to newsRepository.getMyNewspapers().
     */
    override fun getMyNewspapers(): Either<ApiResult, List<FFNewspaper>> {
        // The cache call always runs first, so the network side is reached at most once and only
        // after a cache failure.
        val cacheResult = cacheRepository.getMyNewspapers()
        // The cache's Left is discarded on fallback, so the caller sees only newsRepository's
        // outcome, including its error if that also fails.
        return if (!cacheResult.isRight) newsRepository.getMyNewspapers() else cacheResult
    }

    override fun getNewspapersByIds(newspaperIds: List<String>): Either<ApiResult, List<FFNewspaper>> {
        TODO("Not yet implemented")
    }

    override fun getNewspapers(): Either<ApiResult, List<FFNewspaper>> {
        TODO("Not yet implemented")
    }

    override fun generateShareNewsUrlForUnit(newsUnitId: Int): Either<ApiResult, GenerateSharableNewsUrlResponse> {
        TODO("Not yet implemented")
    }

    override fun getLastRalbeNixEvent(): Either<ApiResult, RalbeNixEventV2> {
        TODO("Not yet implemented")
    }

    override fun generateShareNewsUrl(request: GenerateSharableNewsUrlRequest): Either<ApiResult, GenerateSharableNewsUrlResponse> {
        TODO("Not yet implemented")
    }

    override fun sendNewsNotification(request: AdminSendNewsNotificationRequest): Either<ApiResult, AdminSendNewsNotificationResponse> {
        TODO("Not yet implemented")
    }

    override fun getNextRalbeNixEvent(): Either<ApiResult, NextRalbeNixEventResponse> {
        TODO("Not yet implemented")
    }

    override fun getNewsUnit(newsUnitId: Int): Either<ApiResult, FFNewsUnit> {
        TODO("Not yet implemented")
    }

    override fun sendNewsNotificationV3(request: AdminSendNewsNotificationV3Request): Either<ApiResult, AdminSendNewsNotificationV3Response> {
        TODO("Not yet implemented")
    }

    override fun getUserStaticInfo(): Either<ApiResult, UserStaticInfo> {
        TODO("Not yet implemented")
    }

    override fun getCommonConfig(): Either<ApiResult, CommonConfig> {
        TODO("Not yet implemented")
    }

    override fun getOnlineNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> {
        TODO("Not yet implemented")
    }

    override fun sendNewsNotificationV4(request: AdminSendNewsNotificationV4Request): Either<ApiResult, AdminSendNewsNotificationV4Response> {
        TODO("Not yet implemented")
    }

    override fun getOtherNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> {
        // Same cache-then-network order as getMyNewspapers, applied to the other group. It is
        // checked independently of the main group, so one can come from cache while the other goes
        // to the network.
        val cachedResult = cacheRepository.getOtherNewspaperGroup()
        // Any Left from the cache side, whatever its cause, sends the call to newsRepository.
        return if (!cachedResult.isRight) newsRepository.getOtherNewspaperGroup() else cachedResult
    }

    override fun getMainNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> {
        // Cache-first for the main group. A Right from the cache side short-circuits the network
        // call entirely.
        val cachedResult = cacheRepository.getMainNewspaperGroup()
        // The newsRepository result is passed through as is and is not written back to the cache
        // here.
        return if (!cachedResult.isRight) newsRepository.getMainNewspaperGroup() else cachedResult
    }

    override fun markNewsUnitRead(newsUnitId: Int): Either<ApiResult, None> {
        TODO("Not yet implemented")
    }

    override fun getUser(): Either<ApiResult, UserEntity> {
        TODO("Not yet implemented")
    }

    override fun sendNewsNotificationV2(request: AdminSendNewsNotificationV2Request): Either<ApiResult, AdminSendNewsNotificationResponse> {
        TODO("Not yet implemented")
    }

    override fun continueAnonymousWithGoogle(request: AnonymousUserContinuesWithGoogleRequest): Either<ApiResult, LoginResponse> {
        TODO("Not yet implemented")
    }

    override fun getNewsMessage(newsMessageId: String): Either<ApiResult, NewsMessage> {
        TODO("Not yet implemented")
    }

    override fun getCategoryNewsUnits(
        newspaperCategoryId: Int,
        page: Int,
        perPage: Int,
    ): Either<ApiResult, FFPage<FFNewsUnit>> {
        TODO("Not yet implemented")
    }

    override fun loginWithGoogle(request: ContinueWithGoogleRequest): Either<ApiResult, LoginResponse> {
        TODO("Not yet implemented")
    }

    override fun registerFcmToken(request: RegisterFcmRegistrationTokenRequest): Either<ApiResult, None> {
        TODO("Not yet implemented")
    }

    override fun getSavedNews(
        page: Int,
        perPage: Int,
        newspaperId: String?,
    ): Either<ApiResult, FFPage<FFNewsUnit>> {
        TODO("Not yet implemented")
    }

    override fun getWeatherInfo(lat: String?, lng: String?): Either<ApiResult, WeatherInfo> {
        TODO("Not yet implemented")
    }

    override fun getReadHistory(
        page: Int,
        perPage: Int,
        newspaperId: String?,
    ): Either<ApiResult, FFPage<FFNewsUnit>> {
        TODO("Not yet implemented")
    }

    override fun saveNews(saveNewsRequest: SaveNewsRequest): Either<ApiResult, None> {
        TODO("Not yet implemented")
    }
}
