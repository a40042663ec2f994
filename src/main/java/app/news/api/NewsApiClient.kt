/*
 * Exposes the news backend as a NewsApiResultService by forwarding each call to the
 * NewsApiDelegate held in service and returning an Either, with an ApiResult on the left and the
 * decoded payload on the right. Most methods wrap their delegate call in ifNetworkAllowed from
 * NetworkResultRepository and unwrap the reply with callApiForMessage, so network gating and
 * response handling live in that base class. The newspaper-list methods and getCommonConfig also
 * read a value from AppPreferences and pass it, together with the network result, to
 * saveAndReturn. loginWithGoogle is the exception: it executes its call and maps the response
 * inline. The only field declared here is service.
 */
package app.news.api

import app.activity.NetworkChecker
import app.response.ApiResult
import app.util.AppPreferences
import app.util.PreferenceStore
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
import app.repo.NetworkResultRepository

/**
 * networkHandler and StoreManager go straight to the NetworkResultRepository constructor; service
 * is the only dependency this class keeps.
 */
class NewsApiClient(
    networkHandler: NetworkChecker,
    StoreManager: PreferenceStore,
    private val service: NewsApiDelegate,
) : NetworkResultRepository(networkHandler, StoreManager), NewsApiResultService {
    /**
     * The delegate call is built inside the ifNetworkAllowed block, so the request is only created
     * when that block runs.
     */
    override fun registerAnonymous(request: AnonymousRegisterRequest): Either<ApiResult, LoginResponse> =
        ifNetworkAllowed {
            callApiForMessage(service.registerAnonymous(request))
        }

    /**
     * Unlike the other methods, this one uses callAndTransform. It passes a lambda that takes the
     * message out of an FFNewsApiResponse<None>, plus FFNewsApiResponse.empty() as a third
     * argument, so the result type is the nullable None?.
     */
    override fun markNewsUnitRead(newsUnitId: Int): Either<ApiResult, None?> =
        ifNetworkAllowed { callAndTransform(service.markNewsUnitRead(newsUnitId),
            { it: FFNewsApiResponse<None> -> it.message },
            FFNewsApiResponse.empty()
        ) }

    /**
     * page and pageSize are passed to the delegate unchanged; this client adds no defaults and no
     * range checks.
     */
    override fun getVideosByGroup(
        groupId: Int,
        page: Int,
        pageSize: Int,
    ): Either<ApiResult, FFPage<Video>> =
        ifNetworkAllowed {
            callApiForMessage(service.getVideosByGroup(groupId, page, pageSize))
        }

    /**
     * AppPreferences.getAllNewspaperList() is evaluated before saveAndReturn is called, so the
     * stored list is read on every call, whatever the network result.
     */
    override fun getMyNewspapers(): Either<ApiResult, List<FFNewspaper>> =
        saveAndReturn(AppPreferences.getAllNewspaperList(),ifNetworkAllowed {
            callApiForMessage(service.getNewspapers())
        }
        )

    /**
     * Builds a PostMyNewspaperOrderRequest from the given ids and posts it, returning the
     * newspaper list from the reply; an empty list is forwarded as is.
     */
    override fun getNewspapersByIds(newspaperIds: List<String>): Either<ApiResult, List<FFNewspaper>> =
        ifNetworkAllowed {
            callApiForMessage(service.postMyNewspaperOrder(PostMyNewspaperOrderRequest(newspaperIds = newspaperIds)))
        }

    /**
     * Pairs the stored newspaper-list response from AppPreferences with the result of
     * service.getMyNewspapers() and hands both to saveAndReturn.
     */
    override fun getNewspapers(): Either<ApiResult, List<FFNewspaper>> =
        saveAndReturn(AppPreferences.getNewspaperListResponse(),ifNetworkAllowed {
            callApiForMessage(service.getMyNewspapers())
        })

    /**
     * Wraps the single news unit id in a GenerateSharableNewsUrlV2Request and calls the V2
     * endpoint. It returns the same response type as generateShareNewsUrl, which sends a
     * caller-built request to the other endpoint.
     */
    override fun generateShareNewsUrlForUnit(
        newsUnitId: Int,
    ): Either<ApiResult, GenerateSharableNewsUrlResponse> =
        ifNetworkAllowed {
            callApiForMessage(service.generateShareNewsUrlV2(
                GenerateSharableNewsUrlV2Request(
                    newsUnitId
                )
            ))
        }


    /**
     * Declared with a nullable RalbeNixEventV2, so a successful call may still yield null on the
     * right.
     */
    override fun getLastRalbeNixEvent(): Either<ApiResult, RalbeNixEventV2?> =
        ifNetworkAllowed {
            callApiForMessage(service.getLastRalbeNixEvent())
        }

    /**
     * Uses ifNetworkAllowedOrFail and callApiForNullableMessage, a different pair of base-class
     * helpers from the other methods. The lambda is passed in parentheses rather than as a
     * trailing block.
     */
    override fun registerFcmToken(request: RegisterFcmRegistrationTokenRequest): Either<ApiResult, None?> =
        ifNetworkAllowedOrFail({ callApiForNullableMessage(service.registerFcmToken(request)) })

    override fun generateShareNewsUrl(request: GenerateSharableNewsUrlRequest): Either<ApiResult, GenerateSharableNewsUrlResponse> =
        ifNetworkAllowed {
            callApiForMessage(service.generateShareNewsUrl(request))
        }

    /**
     * Each admin notification version (the base request here, then V2, V3 and V4) has its own
     * method and delegate call. V2 reuses the base response type.
     */
    override fun sendNewsNotification(request: AdminSendNewsNotificationRequest): Either<ApiResult, AdminSendNewsNotificationResponse> =
        ifNetworkAllowed {
            callApiForMessage(service.sendNewsNotification(request))
        }

    override fun getNewsMessage(newsMessageId: String): Either<ApiResult, NewsMessage> =
        ifNetworkAllowed {
            callApiForMessage(service.getNewsMessage(newsMessageId))
        }

    override fun getCurrentRalbeNixResult(): Either<ApiResult, CurrentRalbeNixResultResponse?> =
        ifNetworkAllowed {
            callApiForMessage(service.getCurrentRalbeNixResult())
        }

    override fun sendNewsNotificationV3(request: AdminSendNewsNotificationV3Request): Either<ApiResult, AdminSendNewsNotificationV3Response> =
        ifNetworkAllowed {
            callApiForMessage(service.sendNewsNotificationV3(request))
        }

    override fun getUserStaticInfo(): Either<ApiResult, UserStaticInfo> =
        ifNetworkAllowed {
            callApiForMessage(service.getUserStaticInfo())
        }

    /**
     * filter is nullable and is forwarded as is, so null reaches the delegate unchanged.
     */
    override fun getSavedNews(
        page: Int,
        size: Int,
        filter: String?,
    ): Either<ApiResult, FFPage<FFNewsUnit>> =
        ifNetworkAllowed {
            callApiForMessage(
                service.getSavedNews(
                    page,
                    size,
                    filter,
                )
            )
        }

    override fun getNextRalbeNixEvent(): Either<ApiResult, NextRalbeNixEventResponse> =
        ifNetworkAllowed {
            callApiForMessage(service.getNextRalbeNixEvent())
        }

    override fun getVideoGroups(): Either<ApiResult, List<VideoGroup>> =
        ifNetworkAllowed {
            callApiForMessage(service.getVideoGroups())
        }

    /**
     * Like the newspaper lists, the common config pairs the AppPreferences value with the network
     * result in saveAndReturn.
     */
    override fun getCommonConfig(): Either<ApiResult, CommonConfig> =
        saveAndReturn(AppPreferences.getCommonConfig(),ifNetworkAllowed { callApiForMessage(service.getCommonConfig()) })

    /**
     * The online, other and main newspaper groups follow the same pattern, each with its own
     * AppPreferences getter and delegate endpoint.
     */
    override fun getOnlineNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> =
        saveAndReturn(AppPreferences.getOnlineNewspaperList(),ifNetworkAllowed { callApiForMessage(service.getOnlineNewspaperGroup()) })

    override fun sendNewsNotificationV4(request: AdminSendNewsNotificationV4Request): Either<ApiResult, AdminSendNewsNotificationV4Response> =
        ifNetworkAllowed {
            callApiForMessage(service.sendNewsNotificationV4(request))
        }

    override fun getOtherNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> =
        saveAndReturn(AppPreferences.getOtherNewspaperList(),ifNetworkAllowed { callApiForMessage(service.getOtherNewspaperGroup()) })

    override fun getMainNewspaperGroup(): Either<ApiResult, List<FFNewspaper>> =
        saveAndReturn(AppPreferences.getMainNewspaperList(),ifNetworkAllowed { callApiForMessage(service.getMainNewspaperGroup()) })

    /**
     * Latitude and longitude are nullable strings, forwarded without parsing or validation.
     */
    override fun getWeatherInfo(
        latitude: String?,
        longitude: String?,
    ): Either<ApiResult, WeatherInfo> =
        ifNetworkAllowed { callApiForMessage(service.getWeatherInfo(latitude, longitude)) }

    override fun updateProfile(patchProfileRequest: PatchProfileRequest): Either<ApiResult, UserEntity> =
        ifNetworkAllowed { callApiForMessage(service.updateProfile(patchProfileRequest)) }

    /**
     * renewToken sends no arguments, so any credentials come from how service is set up.
     */
    override fun renewToken(): Either<ApiResult, LoginResponse> =
        ifNetworkAllowed { callApiForMessage(service.renewToken()) }

    override fun getUser(): Either<ApiResult, UserEntity> =
        ifNetworkAllowed { callApiForMessage(service.getUser()) }

    override fun getReadHistory(
        page: Int,
        size: Int,
        filter: String?,
    ): Either<ApiResult, FFPage<FFNewsUnit>> =
        ifNetworkAllowed { callApiForMessage(service.getReadHistory(page, size, filter)) }

    /**
     * The success type is the non-null None, unlike markNewsUnitRead and registerFcmToken, which
     * return None?.
     */
    override fun saveNews(saveNewsRequest: SaveNewsRequest): Either<ApiResult, None> =
        ifNetworkAllowed {
            callApiForMessage(service.saveNews(saveNewsRequest))
        }

    override fun sendNewsNotificationV2(request: AdminSendNewsNotificationV2Request): Either<ApiResult, AdminSendNewsNotificationResponse> =
        ifNetworkAllowed {
            callApiForMessage(service.sendNewsNotificationV2(request))
        }

    /**
     * Takes an AnonymousUserContinuesWithGoogleRequest and returns a LoginResponse, the same
     * result type as registerAnonymous and loginWithGoogle.
     */
    override fun continueAnonymousWithGoogle(request: AnonymousUserContinuesWithGoogleRequest): Either<ApiResult, LoginResponse> =
        ifNetworkAllowed {
            callApiForMessage(service.continueAnonymousWithGoogle(request))
        }

    /**
     * page and perPage are both Int and passed by name so they cannot be swapped silently.
     */
    override fun getCategoryNewsUnits(
        categoryId: Int,
        page: Int,
        perPage: Int,
    ): Either<ApiResult, FFPage<FFNewsUnit>> =
        ifNetworkAllowed {
            // categoryId is passed by position and the two paging values by name.
            callApiForMessage(
                service.getCategoryNewsUnits(
                    categoryId,
                    page = page,
                    perPage = perPage
                )
            )
        }

    /**
     * An expression body wraps a single delegate call, like the other read methods.
     */
    override fun getNewsUnit(newsUnitId: Int): Either<ApiResult, FFNewsUnit> = ifNetworkAllowed {
        callApiForMessage(service.getNewsUnit(newsUnitId))
    }

    /**
     * This is the only method shown that handles the HTTP response itself instead of using
     * callApiForMessage. The catch turns every Throwable into Left(ApiResult.HttpError()).
     */
    override fun loginWithGoogle(
        request: ContinueWithGoogleRequest
    ): Either<ApiResult, LoginResponse> = ifNetworkAllowed {
        try {
            // execute() runs the call on the current thread, so this method blocks until the
            // server answers or the call throws.
            val response = service.loginWithGoogle(request).execute()
            // response.isSuccessful chooses the branch: a 2xx status gives Right and anything else
            // gives Left.
            when (response.isSuccessful) {
                // If the body or its message is null, the !! operators throw a
                // NullPointerException. The catch below turns that into Left(HttpError), not
                // ServerError.
                true -> Either.Right(response.body()!!.message!!)
                // The whole response is kept in ServerError, so callers can read its status and
                // error body.
                false -> Either.Left(ApiResult.ServerError(response))
            }
        } catch (e: Throwable) {
            // The stack trace is printed, and the ApiResult.HttpError() returned below carries no
            // details of the exception.
            e.printStackTrace()
            Either.Left(ApiResult.HttpError())
        }
    }


}
