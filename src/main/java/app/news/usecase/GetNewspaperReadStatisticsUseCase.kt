/*
 * Turns per-newspaper read counts from the local repository into statistics that give each
 * newspaper's share of all reads.
 */
package app.news.usecase

import either.Either
import app.db.NewsRepository
import app.response.ApiResult
import ff.gg.news.core.model.None
import interactor.UseCase

class GetNewspaperReadStatisticsUseCase(private val repo: NewsRepository) :
        UseCase<List<NewspaperReadStatistics>, None>() {

    override suspend fun run(
            parameters: None
    ): Either<ApiResult, List<NewspaperReadStatistics>> {
        val stats = repo.getNewspaperCounts()?.filterNotNull()
        // A null list from the repository comes back as Left(ApiResult.Idle()), not as an empty
        // result.
        stats ?: return Either.Left(ApiResult.Idle())
        // Example: counts 3 and 1 sum to 4, giving shares 0.75 and 0.25. An empty list yields an
        // empty Right, and all-zero counts give NaN shares.
        val numberOfReads = stats.sumBy { it.second }
        return Either.Right(
                stats.map { NewspaperReadStatistics(it.first, it.second / numberOfReads.toFloat(), it.second) }
        )
    }
}
