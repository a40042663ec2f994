package ff.gg.news.features.marksixv2.models

/**
 * 下一期六合彩投注項目
 */
data class NextRalbeNixEventItemV2(
    override val ralbeNixEventV2: RalbeNixEventV2?,
    val loading: Boolean,
    val nextDraw: Boolean = true,
    val navigateOnClick: Boolean = true  // 是否允許點擊跳轉
): RalbeNixItemV2(ralbeNixEventV2)
