package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.None
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import interactor.UseCase

/**
 * 取得六合彩事件資料的 Use Case
 *
 * 此 Use Case 負責透過 NewsApiResultService 取得 RalbeNixEventV2 資料。
 * 繼承自 UseCase，不需要傳入參數（使用 None 類型）。
 */
class GetRalbeNixEventV2UseCase(
        private val ffNewsRepository: NewsApiResultService
) : UseCase<RalbeNixEventV2?, None>() {

    /**
     * 執行取得六合彩事件資料的操作
     *
     * @param parameters 無參數（使用 None 類型）
     * @return Either<ApiResult, RalbeNixEventV2> 成功時回傳事件資料，失敗時回傳錯誤結果
     */
    override suspend fun run(parameters: None): Either<ApiResult, RalbeNixEventV2?> {
        // Takes no input, and the service's Either is returned unchanged, so this layer adds no
        // error mapping.
        return ffNewsRepository.getLastRalbeNixEvent()
    }
}
