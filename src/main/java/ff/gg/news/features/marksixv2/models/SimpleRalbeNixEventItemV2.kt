package ff.gg.news.features.marksixv2.models

/**
 * 簡單六合彩投注項目
 * @property displayMode 顯示模式：normal 或 minimal
 * @property chosenBalls 用戶選擇的號碼球
 */
data class SimpleRalbeNixEventItemV2(
    override val ralbeNixEventV2: RalbeNixEventV2?,
    val loading: Boolean,
    val navigateOnClick: Boolean = true,  // 是否允許點擊跳轉
    val displayMode: String = DISPLAY_MODE_NORMAL,  // 顯示模式
    val chosenBalls: List<Int>? = null  // 用戶選擇的號碼球
): RalbeNixItemV2(ralbeNixEventV2) {
    /**
     * displayMode is a plain String that this class never checks, so values other than these two
     * pass through unchanged.
     */
    companion object {
        val DISPLAY_MODE_NORMAL = "normal"
        val DISPLAY_MODE_MINIMAL = "minimal"
    }
}
