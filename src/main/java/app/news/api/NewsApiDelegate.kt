/*
 * Implements NewsApiService by handing each call to a Retrofit-built proxy of that same interface.
 * Control runs from an override through getService() to the single lazily created service
 * instance, which is the only state the class holds. Every override uses an expression body, so
 * its return type is inferred from the matching service method. No call order is required:
 * whichever method runs first triggers creation of the proxy.
 */
package app.news.api

import ff.gg.news.core.model.AdminSendRalbeNixEventMessageRequest
import ff.gg.news.core.model.AdminSendNewsNotificationRequest
import ff.gg.news.core.model.AdminSendNewsNotificationV2Request
import ff.gg.news.core.model.AdminSendNewsNotificationV3Request
import ff.gg.news.core.model.AdminSendNewsNotificationV4Request
import ff.gg.news.core.model.AnonymousRegisterRequest
import ff.gg.news.core.model.AnonymousUserContinuesWithGoogleRequest
import ff.gg.news.core.model.ContinueWithGoogleRequest
import ff.gg.news.core.model.GenerateSharableNewsUrlRequest
import ff.gg.news.core.model.GenerateSharableNewsUrlV2Request
import ff.gg.news.core.model.PatchProfileRequest
import ff.gg.news.core.model.PostMyNewspaperOrderRequest
import ff.gg.news.core.model.RegisterFcmRegistrationTokenRequest
import ff.gg.news.core.model.SaveNewsRequest
import retrofit2.Retrofit

/**
 * Every call is forwarded unchanged to the service that retro.create builds from NewsApiService.
 * Nothing here validates, retries or maps errors, so callers see exactly what that service returns
 * or throws.
 */
class NewsApiDelegate(retro: Retrofit) : NewsApiService {
  /**
   * retro.create runs on first access rather than in the constructor, and Kotlin's default lazy is
   * synchronized, so concurrent first callers share one instance; JvmName renames the property
   * getter so it doesn't clash on the JVM with the explicit getService() below, which would
   * otherwise share its signature.
   */
  @get:JvmName("lazyService") private val service by lazy { retro.create(NewsApiService::class.java) }
  /**
   * All overrides go through this accessor, so any change to how the service is obtained belongs
   * here or in the lazy block above.
   */
  private fun getService() = service
  override fun registerAnonymous(request: AnonymousRegisterRequest) =
    getService().registerAnonymous(request)

  /**
   * Each override repeats the interface signature without a declared type, so adding or changing a
   * method in NewsApiService must be mirrored here or the class won't compile.
   */
  override fun getCurrentRalbeNixResult() = getService().getCurrentRalbeNixResult()
  override fun getVideoGroups() = getService().getVideoGroups()
  override fun updateProfile(patchProfileRequest: PatchProfileRequest) =
    getService().updateProfile(patchProfileRequest)

  override fun renewToken() = getService().renewToken()
  /**
   * The group id and paging values are passed in the same order they arrive, with no bounds or
   * defaults applied here.
   */
  override fun getVideosByGroup(videoGroupId: Int, page: Int, perPage: Int) =
    getService().getVideosByGroup(videoGroupId, page, perPage)

  override fun postMyNewspaperOrder(postMyNewspaperOrderRequest: PostMyNewspaperOrderRequest) =
    getService().postMyNewspaperOrder(postMyNewspaperOrderRequest)

  /**
   * A null beforeId is passed on as null; any meaning of null is decided by the service
   * declaration, not here.
   */
  override fun getRalbeNixEventPage(page: Int, beforeId: String?, perPage: Int) =
    getService().getRalbeNixEventPage(page, beforeId, perPage)

  override fun getMyNewspapers() = getService().getMyNewspapers()
  override fun generateShareNewsUrlV2(generateSharableNewsUrlV2Request: GenerateSharableNewsUrlV2Request) =
    getService().generateShareNewsUrlV2(generateSharableNewsUrlV2Request)

  override fun getNewspapers() = getService().getNewspapers()
  override fun sendRalbeNixEventMessage(adminSendRalbeNixEventMessageRequest: AdminSendRalbeNixEventMessageRequest) =
    getService().sendRalbeNixEventMessage(adminSendRalbeNixEventMessageRequest)

  override fun getLastRalbeNixEvent() = getService().getLastRalbeNixEvent()
  override fun generateShareNewsUrl(request: GenerateSharableNewsUrlRequest) =
    getService().generateShareNewsUrl(request)

  /**
   * The V1 to V4 notification calls each take their own request type and forward to the method of
   * the same version, with none falling back to another.
   */
  override fun sendNewsNotification(request: AdminSendNewsNotificationRequest) =
    getService().sendNewsNotification(request)

  override fun getNextRalbeNixEvent() = getService().getNextRalbeNixEvent()
  override fun getNewsUnit(newsUnitId: Int) = getService().getNewsUnit(newsUnitId)
  override fun sendNewsNotificationV3(request: AdminSendNewsNotificationV3Request) =
    getService().sendNewsNotificationV3(request)

  override fun getUserStaticInfo() = getService().getUserStaticInfo()
  override fun getCommonConfig() = getService().getCommonConfig()
  override fun getOnlineNewspaperGroup() = getService().getOnlineNewspaperGroup()
  override fun sendNewsNotificationV4(sendNewsNotificationV4Request: AdminSendNewsNotificationV4Request) =
    getService().sendNewsNotificationV4(sendNewsNotificationV4Request)

  override fun getOtherNewspaperGroup() = getService().getOtherNewspaperGroup()
  override fun getRalbeNixEvent(ralbeNixEventId: String) = getService().getRalbeNixEvent(ralbeNixEventId)
  override fun getMainNewspaperGroup() = getService().getMainNewspaperGroup()
  override fun markNewsUnitRead(newsUnitId: Int) = getService().markNewsUnitRead(newsUnitId)
  override fun getUser() = getService().getUser()
  override fun sendNewsNotificationV2(request: AdminSendNewsNotificationV2Request) =
    getService().sendNewsNotificationV2(request)

  override fun continueAnonymousWithGoogle(request: AnonymousUserContinuesWithGoogleRequest) =
    getService().continueAnonymousWithGoogle(request)

  override fun getNextRalbeNixEventV2() = getService().getNextRalbeNixEventV2()
  override fun getNewsMessage(newsMessageId: String) = getService().getNewsMessage(newsMessageId)
  override fun getCategoryNewsUnits(newspaperCategoryId: Int, page: Int, perPage: Int) =
    getService().getCategoryNewsUnits(newspaperCategoryId, page, perPage)

  override fun loginWithGoogle(request: ContinueWithGoogleRequest) =
    getService().loginWithGoogle(request)

  override fun registerFcmToken(request: RegisterFcmRegistrationTokenRequest) =
    getService().registerFcmToken(request)

  /**
   * The nullable newspaperId, like lat and lon below, reaches the service exactly as given.
   */
  override fun getSavedNews(page: Int, perPage: Int, newspaperId: String?) =
    getService().getSavedNews(page, perPage, newspaperId)

  override fun getWeatherInfo(lat: String?, lon: String?) = getService().getWeatherInfo(lat, lon)
  override fun getReadHistory(page: Int, perPage: Int, newspaperId: String?) =
    getService().getReadHistory(page, perPage, newspaperId)

  override fun saveNews(saveNewsRequest: SaveNewsRequest) = getService().saveNews(saveNewsRequest)
}
