/*
 * Declares the app-facing form of the news backend. Each operation returns Either an ApiResult or
 * its typed payload, with no Retrofit Call or FFNewsApiResponse wrapper in the signatures. Most
 * names and parameters match NewsApiService in this package, so an implementation can run the
 * matching call and unwrap its envelope into one side of the Either. It covers only some of that
 * service's operations. A few signatures differ, such as the share-URL call keyed by news unit id
 * and the nullable None on mark-read.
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

interface NewsApiResultService {
    /**
     * All three sign-in methods yield a LoginResponse, so callers handle Google sign-in, anonymous
     * registration and the anonymous-to-Google upgrade through one result type.
     */
    fun loginWithGoogle(request: ContinueWithGoogleRequest): Either<ApiResult, LoginResponse>


    fun registerAnonymous(request: AnonymousRegisterRequest): Either<ApiResult, LoginResponse>


    fun continueAnonymousWithGoogle(request: AnonymousUserContinuesWithGoogleRequest): Either<ApiResult, LoginResponse>


    /**
     * Takes no arguments, so the caller does not pass anything that identifies the session being
     * renewed.
     */
    fun renewToken(): Either<ApiResult, LoginResponse>

    fun getUser(): Either<ApiResult, UserEntity>


    fun updateProfile(patchProfileRequest: PatchProfileRequest): Either<ApiResult, UserEntity>


    fun getVideoGroups(): Either<ApiResult, List<VideoGroup>>


    /**
     * Paged like getCategoryNewsUnits: page and perPage choose the slice, and the FFPage in the
     * result describes it. The signature sets no range on either value.
     */
    fun getVideosByGroup(videoGroupId: Int, page: Int, perPage: Int): Either<ApiResult, FFPage<Video>>


    /**
     * The payload is nullable, so a successful result may still carry null, and callers have to
     * check for that apart from the ApiResult side; the same holds for getCurrentRalbeNixResult.
     */
    fun getLastRalbeNixEvent(): Either<ApiResult, RalbeNixEventV2?>


    fun getCurrentRalbeNixResult(): Either<ApiResult, CurrentRalbeNixResultResponse?>


    fun getNextRalbeNixEvent(): Either<ApiResult, NextRalbeNixEventResponse>


    fun getMainNewspaperGroup(): Either<ApiResult, List<FFNewspaper>>


    fun getOnlineNewspaperGroup(): Either<ApiResult, List<FFNewspaper>>


    fun getOtherNewspaperGroup(): Either<ApiResult, List<FFNewspaper>>


    fun getNewspapers(): Either<ApiResult, List<FFNewspaper>>


    fun getMyNewspapers(): Either<ApiResult, List<FFNewspaper>>

    fun getNewspapersByIds(newspaperIds: List<String>): Either<ApiResult, List<FFNewspaper>>


    fun getCategoryNewsUnits(
        newspaperCategoryId: Int,
        page: Int,
        perPage: Int
    ): Either<ApiResult, FFPage<FFNewsUnit>>


    fun getNewsUnit(newsUnitId: Int): Either<ApiResult, FFNewsUnit>


    /**
     * Success carries None?, a nullable marker with no data, while NewsApiService declares the
     * same route's payload as non-null None.
     */
    fun markNewsUnitRead(newsUnitId: Int): Either<ApiResult, None?>


    fun getNewsMessage(newsMessageId: String): Either<ApiResult, NewsMessage>


    /**
     * Offers two ways to get a share link: one from just a news unit id and one from a full
     * GenerateSharableNewsUrlRequest, both resolving to GenerateSharableNewsUrlResponse.
     */
    fun generateShareNewsUrlForUnit(newsUnitId: Int): Either<ApiResult, GenerateSharableNewsUrlResponse>


    fun generateShareNewsUrl(request: GenerateSharableNewsUrlRequest): Either<ApiResult, GenerateSharableNewsUrlResponse>

    fun registerFcmToken(request: RegisterFcmRegistrationTokenRequest): Either<ApiResult, None?>


    fun getUserStaticInfo(): Either<ApiResult, UserStaticInfo>


    fun getCommonConfig(): Either<ApiResult, CommonConfig>


    /**
     * newspaperId may be null.
     */
    fun getSavedNews(page: Int, perPage: Int, newspaperId: String?): Either<ApiResult, FFPage<FFNewsUnit>>


    fun getReadHistory(page: Int, perPage: Int, newspaperId: String?): Either<ApiResult, FFPage<FFNewsUnit>>


    /**
     * Unlike markNewsUnitRead and registerFcmToken, success here is a non-null None.
     */
    fun saveNews(saveNewsRequest: SaveNewsRequest): Either<ApiResult, None>

    /**
     * Both coordinates are nullable strings, and the signature does no numeric parsing or range
     * check on them.
     */
    fun getWeatherInfo(lat: String?, long: String?): Either<ApiResult, WeatherInfo>

    /**
     * Four versions of the admin notification send: V1 and V2 share
     * AdminSendNewsNotificationResponse, while V3 and V4 each have their own response type.
     */
    fun sendNewsNotification(request: AdminSendNewsNotificationRequest): Either<ApiResult, AdminSendNewsNotificationResponse>


    fun sendNewsNotificationV2(request: AdminSendNewsNotificationV2Request): Either<ApiResult, AdminSendNewsNotificationResponse>

    fun sendNewsNotificationV3(request: AdminSendNewsNotificationV3Request): Either<ApiResult, AdminSendNewsNotificationV3Response>

    fun sendNewsNotificationV4(request: AdminSendNewsNotificationV4Request): Either<ApiResult, AdminSendNewsNotificationV4Response>
}
