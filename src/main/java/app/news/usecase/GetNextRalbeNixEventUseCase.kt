package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.None
import ff.gg.news.features.ralbenix.models.NextRalbeNixEventResponse
import interactor.UseCase

/**
 * 取得下次六合彩事件資訊的 Use Case
 *
 * 此 Use Case 負責透過 NewsApiResultService 取得 NextRalbeNixEventResponse。
 * 繼承自 UseCase，不需要傳入參數（使用 None 類型）。
 */
class GetNextRalbeNixEventUseCase(
        private val ffNewsRepository: NewsApiResultService
) : UseCase<NextRalbeNixEventResponse, None>() {

    /**
     * 執行取得下次六合彩事件資訊的操作
     *
     * @param parameters 無參數（使用 None 類型）
     * @return Either<ApiResult, NextRalbeNixEventResponse> 成功時回傳下次事件資訊，失敗時回傳錯誤結果
     */
    override suspend fun run(
            parameters: None
    ): Either<ApiResult, NextRalbeNixEventResponse> {
        // Takes no input and wraps nothing. The service's NextRalbeNixEventResponse or error result
        // is passed straight back to the caller.
        return ffNewsRepository.getNextRalbeNixEvent()
    }
}
