/*
 * Declares the backend's HTTP routes as a Retrofit interface, where each method maps one verb and
 * path to a Call whose body decodes into FFNewsApiResponse<T>. Nothing is sent when a method is
 * called; a request goes out only when the returned Call is executed or enqueued, and a Call can
 * be used once unless cloned. Every path starts with a slash, so Retrofit resolves it from the
 * root of the base URL's host and drops any path in the base URL. @Path values replace the braced
 * segments, @Query values become query parameters, and @Body objects are written by the converter
 * the Retrofit instance was built with.
 */
package app.news.api

import ff.gg.news.core.model.AdminSendRalbeNixEventMessageRequest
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
import ff.gg.news.core.model.FFNewsApiResponse
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.FFPage
import ff.gg.news.core.model.GenerateSharableNewsUrlRequest
import ff.gg.news.core.model.GenerateSharableNewsUrlResponse
import ff.gg.news.core.model.GenerateSharableNewsUrlV2Request
import ff.gg.news.core.model.LoginResponse
import ff.gg.news.core.model.NewsMessage
import ff.gg.news.core.model.None
import ff.gg.news.core.model.PatchProfileRequest
import ff.gg.news.core.model.PostMyNewspaperOrderRequest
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
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsApiService {
    @POST("/api/auth/google")
    fun loginWithGoogle(@Body request: ContinueWithGoogleRequest): Call<FFNewsApiResponse<LoginResponse>>

    @POST("/api/auth/anonymous/register")
    fun registerAnonymous(
        @Body request: AnonymousRegisterRequest,
    ): Call<FFNewsApiResponse<LoginResponse>>

    @POST("/api/auth/anonymous-user-continue-with-google")
    fun continueAnonymousWithGoogle(
        @Body request: AnonymousUserContinuesWithGoogleRequest
    ): Call<FFNewsApiResponse<LoginResponse>>

    @POST("/api/auth/renew-token")
    fun renewToken(): Call<FFNewsApiResponse<LoginResponse>>

    @GET("/api/user")
    fun getUser(): Call<FFNewsApiResponse<UserEntity>>

    /**
     * Sends a PATCH with the whole PatchProfileRequest as its body, and the updated UserEntity
     * comes back inside the envelope.
     */
    @PATCH("/api/user/profile")
    fun updateProfile(@Body patchProfileRequest: PatchProfileRequest): Call<FFNewsApiResponse<UserEntity>>

    @GET("/api/news/video-group")
    fun getVideoGroups(): Call<FFNewsApiResponse<List<VideoGroup>>>

    /**
     * The Int id is written into the path with toString. page and perPage are non-null Ints, so
     * both are always sent.
     */
    @GET("/api/news/video/video-group/{videoGroupId}")
    fun getVideosByGroup(
        @Path("videoGroupId") videoGroupId: Int,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int
    ): Call<FFNewsApiResponse<FFPage<Video>>>

    /**
     * The String id is URL-encoded before it replaces the path segment because encoded is not set,
     * so a slash in it becomes %2F instead of a new segment.
     */
    @GET("/api/ralbenix/v2/{ralbeNixEventId}")
    fun getRalbeNixEvent(@Path("ralbeNixEventId") ralbeNixEventId: String): Call<FFNewsApiResponse<RalbeNixEventV2>>

    /**
     * last-event and next-event may decode a null payload, which callers must treat apart from a
     * failed call.
     */
    @GET("/api/ralbenix/v2/last-event")
    fun getLastRalbeNixEvent(): Call<FFNewsApiResponse<RalbeNixEventV2?>>

    @GET("/api/ralbenix/v2/next-event")
    fun getNextRalbeNixEventV2(): Call<FFNewsApiResponse<RalbeNixEventV2?>>

    /**
     * A null beforeId is left out of the query, as on the first page.
     */
    @GET("/api/ralbenix/v2/event-page")
    fun getRalbeNixEventPage(@Query("page") page: Int, @Query("beforeId") beforeId: String?, @Query("perPage") perPage: Int): Call<FFNewsApiResponse<FFPage<RalbeNixEventV2>>>

    /**
     * Uses the older current route outside the v2 prefix, and its payload may be null.
     */
    @GET("/api/ralbenix/current")
    fun getCurrentRalbeNixResult(): Call<FFNewsApiResponse<CurrentRalbeNixResultResponse?>>

    /**
     * Unlike the v2 next-event call, this payload is declared non-null and uses the separate
     * ralbenix response model.
     */
    @GET("/api/ralbenix/next")
    fun getNextRalbeNixEvent(): Call<FFNewsApiResponse<NextRalbeNixEventResponse>>

    @GET("/api/news/newspaper/group/main")
    fun getMainNewspaperGroup(): Call<FFNewsApiResponse<List<FFNewspaper>>>

    @GET("/api/news/newspaper/group/online")
    fun getOnlineNewspaperGroup(): Call<FFNewsApiResponse<List<FFNewspaper>>>

    @GET("/api/news/newspaper/group/other")
    fun getOtherNewspaperGroup(): Call<FFNewsApiResponse<List<FFNewspaper>>>

    @GET("/api/news/newspaper")
    fun getNewspapers(): Call<FFNewsApiResponse<List<FFNewspaper>>>

    @GET("/api/news/my-newspaper")
    fun getMyNewspapers(): Call<FFNewsApiResponse<List<FFNewspaper>>>

    /**
     * Uses the same path as getMyNewspapers but with POST. The body is the order request, and the
     * reply decodes as the same List<FFNewspaper> as the GET.
     */
    @POST("/api/news/my-newspaper")
    fun postMyNewspaperOrder(
        @Body postMyNewspaperOrderRequest: PostMyNewspaperOrderRequest
    ): Call<FFNewsApiResponse<List<FFNewspaper>>>

    @GET("/api/news/category/{newspaperCategoryId}/news-unit")
    fun getCategoryNewsUnits(
        @Path("newspaperCategoryId") newspaperCategoryId: Int,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int
    ): Call<FFNewsApiResponse<FFPage<FFNewsUnit>>>

    /**
     * Reads from the v2 news-unit route, while marking a unit read uses the unversioned path.
     */
    @GET("/api/news/v2/news-unit/{newsUnitId}")
    fun getNewsUnit(@Path("newsUnitId") newsUnitId: Int): Call<FFNewsApiResponse<FFNewsUnit>>

    @POST("/api/news/news-unit/{newsUnitId}/read")
    fun markNewsUnitRead(@Path("newsUnitId") newsUnitId: Int): Call<FFNewsApiResponse<None>>

    /**
     * The String id is URL-encoded into the path segment, as with getRalbeNixEvent.
     */
    @GET("/api/messaging/news-message/{newsMessageId}")
    fun getNewsMessage(@Path("newsMessageId") newsMessageId: String): Call<FFNewsApiResponse<NewsMessage>>


    /**
     * The v2 and unversioned share-URL routes take different request types but decode the same
     * GenerateSharableNewsUrlResponse.
     */
    @POST("/api/news/v2/gen-share-news-url")
    fun generateShareNewsUrlV2(@Body request: GenerateSharableNewsUrlV2Request): Call<FFNewsApiResponse<GenerateSharableNewsUrlResponse>>


    @POST("/api/news/gen-share-news-url")
    fun generateShareNewsUrl(@Body request: GenerateSharableNewsUrlRequest): Call<FFNewsApiResponse<GenerateSharableNewsUrlResponse>>

    @POST("/api/messaging/register-fcm-registration-token")
    fun registerFcmToken(@Body request: RegisterFcmRegistrationTokenRequest): Call<FFNewsApiResponse<None>>


    /**
     * Coordinates are sent as strings exactly as given; a null one is left out. The query key is
     * "long", matching the parameter name.
     */
    @GET("/api/weather/info")
    fun getWeatherInfo(@Query("lat") lat: String?, @Query("long") long: String?): Call<FFNewsApiResponse<WeatherInfo>>

    @GET("/api/user/static-info")
    fun getUserStaticInfo(): Call<FFNewsApiResponse<UserStaticInfo>>

    @GET("/api/config/common")
    fun getCommonConfig(): Call<FFNewsApiResponse<CommonConfig>>

    /**
     * Admin notification routes, one per version: V1 and V2 share a response type, while V3 and V4
     * each have their own.
     */
    @POST("/api/admin/send-news-notification")
    fun sendNewsNotification(@Body request: AdminSendNewsNotificationRequest): Call<FFNewsApiResponse<AdminSendNewsNotificationResponse>>

    @POST("/api/admin/send-news-notification-v2")
    fun sendNewsNotificationV2(@Body request: AdminSendNewsNotificationV2Request): Call<FFNewsApiResponse<AdminSendNewsNotificationResponse>>

    @POST("/api/admin/send-news-notification-v3")
    fun sendNewsNotificationV3(@Body request: AdminSendNewsNotificationV3Request): Call<FFNewsApiResponse<AdminSendNewsNotificationV3Response>>

    @POST("/api/admin/send-news-notification-v4")
    fun sendNewsNotificationV4(@Body sendNewsNotificationV4Request: AdminSendNewsNotificationV4Request): Call<FFNewsApiResponse<AdminSendNewsNotificationV4Response>>

    /**
     * GET and POST on news-save split reading from writing. This one pages saved units, and a null
     * newspaperId is dropped from the query.
     */
    @GET("/api/news/news-save")
    fun getSavedNews(
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
        @Query("newspaperId") newspaperId: String?
    ): Call<FFNewsApiResponse<FFPage<FFNewsUnit>>>

    /**
     * Has the same query shape as getSavedNews but on the read-history path, and a null
     * newspaperId is likewise left out.
     */
    @GET("/api/news/read-history")
    fun getReadHistory(
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
        @Query("newspaperId") newspaperId: String?
    ): Call<FFNewsApiResponse<FFPage<FFNewsUnit>>>

    @POST("/api/news/news-save")
    fun saveNews(@Body saveNewsRequest: SaveNewsRequest): Call<FFNewsApiResponse<None>>

    /**
     * An admin route like the notification sends above, but its envelope only carries None.
     */
    @POST("/api/admin/send-mark-six-event-message")
    fun sendRalbeNixEventMessage(@Body adminSendRalbeNixEventMessageRequest: AdminSendRalbeNixEventMessageRequest): Call<FFNewsApiResponse<None>>
}
