package ff.gg.news.features.marksixv2.models

/**
 * 獎項結果項目
 */
data class PrizeResultItem(
    override val ralbeNixEventV2: RalbeNixEventV2?,
    val loading: Boolean,
): RalbeNixItemV2(ralbeNixEventV2)
