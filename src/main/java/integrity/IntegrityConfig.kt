package integrity

/**
 * What a feed's items already hold when the list is parsed (description, full or real content,
 * images), and how its article content is to be treated. The setters return this, so they chain.
 */
class IntegrityConfig {
    private var descriptionInFeed = false
    private var fullContentInFeed = false
    private var realContentExistInFeed = false
    private var allowRealContent = false
    private var webViewInRealContent = false
    private var processFetchContentFail = false
    private var numberOfImageFetchedInFeed = 0
    private var doNotCheckAnyIntegrity = false

    fun setDescriptionInFeed(value: Boolean) = apply { descriptionInFeed = value }
    fun setFullContentInFeed(value: Boolean) = apply { fullContentInFeed = value }
    fun setRealContentExistInFeed(value: Boolean) = apply { realContentExistInFeed = value }
    fun setAllowRealContent(value: Boolean) = apply { allowRealContent = value }
    fun setWebViewInRealContent(value: Boolean) = apply { webViewInRealContent = value }
    fun setProcessFetchContentFail(value: Boolean) = apply { processFetchContentFail = value }
    fun setNumberOfImageFetchedInFeed(value: Int) = apply { numberOfImageFetchedInFeed = value }
    fun setDoNotCheckAnyIntegrity(value: Boolean) = apply { doNotCheckAnyIntegrity = value }
}
