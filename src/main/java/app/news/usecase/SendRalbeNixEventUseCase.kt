package app.news.usecase

import app.ralbenix.repo.RalbeNixRepo
import app.response.ApiResult
import either.Either
import interactor.UseCase

class SendRalbeNixEventUseCase(private val ralbeNixRepo: RalbeNixRepo) :
    UseCase<ff.gg.news.core.model.None?, ff.gg.news.core.model.AdminSendRalbeNixEventMessageRequest>() {
    /**
     * Sends the admin request through RalbeNixRepo as is and returns its result unchanged.
     */
    override suspend fun run(params: ff.gg.news.core.model.AdminSendRalbeNixEventMessageRequest): Either<ApiResult, ff.gg.news.core.model.None?> {
        return ralbeNixRepo.sendAdminMessage(params)
    }
}
