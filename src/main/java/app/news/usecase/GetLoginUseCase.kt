package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.LoginResponse
import ff.gg.news.core.model.None
import interactor.UseCase

/**
 * 取得登入回應的 Use Case
 *
 * 此 Use Case 負責透過 NewsApiResultService 取得 LoginResponse。
 * 繼承自 UseCase，不需要傳入參數（使用 None 類型）。
 */
class GetLoginUseCase(private val ffNewsRepository: NewsApiResultService) :
        UseCase<LoginResponse, None>() {

    /**
     * 執行取得登入回應的操作
     *
     * @param parameters 無參數（使用 None 類型）
     * @return Either<ApiResult, LoginResponse> 成功時回傳登入回應，失敗時回傳錯誤結果
     */
    override suspend fun run(parameters: None): Either<ApiResult, LoginResponse> {
        // Takes no input and calls renewToken, returning its LoginResponse or error unchanged.
        return ffNewsRepository.renewToken()
    }
}
