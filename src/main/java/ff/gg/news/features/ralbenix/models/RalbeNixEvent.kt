/*
 * Describes a draw's bet, deadline, date, time, jackpot and prize amounts, all as nullable
 * strings, so any parsing is left to callers.
 */
package ff.gg.news.features.ralbenix.models

data class RalbeNixEvent(
    val betAmount: String?,
    val deadline: String?,
    val drawDate: String?,
    val drawDateWeek: String?,
    val drawPeriodDescription: String?,
    val drawTime: String?,
    val jackPotAmount: String?,
    val nextFirstDivisionPrizeAmount: String?,
    val lastUpdate: String?
)
