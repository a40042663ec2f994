/*
 * Fetches newspaper reading statistics in the background and records two Firebase Analytics user
 * properties from them. One is how many newspapers the user reads heavily, and the other is the
 * newspaper id of the first statistics entry. A use case built on the app component's repository
 * fetches the statistics, which are then tallied and logged before the properties are written on
 * the main thread.
 */
package ff.gg.news.core.workmanager.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.news.usecase.GetNewspaperReadStatisticsUseCase
import app.util.PrefKey
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.model.None
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import logging.Logger

class CalculateAndSetUserPropertyMultipleNewspaperReaderWorker(private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = coroutineScope {
        // Assumes the worker's context is MyApplicationClass; the cast also lets the next line use
        // appComponent without casting again.
        val get = (context as MyApplicationClass).appComponent.newsUnitRepository
        val analytics = context.appComponent.firebaseAnalytics
        val getNewspaperReadStatisticsUseCase = GetNewspaperReadStatisticsUseCase(get)
        val response = getNewspaperReadStatisticsUseCase.run(None())
        var countOfNewspaperRead = 0
        var mostLovedNewspaper: String? = null
        response.ifRight { stats ->
            for (statistic in stats) {
                // Both bounds are strict: an entry with percentage 0.2 and 11 reads counts, while
                // one at exactly 0.1 or with exactly 10 reads does not.
                if (statistic.percentage > 0.1F && statistic.numberOfRead > 10) {
                    countOfNewspaperRead++
                }
            }
            if (stats.isNotEmpty()) {
                val orderedStats = stats.firstOrNull()
                mostLovedNewspaper = orderedStats?.newspaperId
            }
        }
        Logger.log("mostLovedNewspaper: $mostLovedNewspaper Count of newspaper read: $countOfNewspaperRead stats: ${response.getRight()}")
        withContext(Dispatchers.Main) {
            // A zero count or a failed fetch leaves the properties unset, yet the worker still
            // returns success.
            if (countOfNewspaperRead > 0) {
                analytics.setUserProperty(PrefKey.NEWSPAPER_FANS.value, countOfNewspaperRead.toString())
            }
            if (mostLovedNewspaper != null) {
                analytics.setUserProperty(PrefKey.MOST_LOVED_NEWSPAPER.value, mostLovedNewspaper)
            }
        }
        return@coroutineScope Result.success()
    }
}
