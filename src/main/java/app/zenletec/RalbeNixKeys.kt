/*
 * Supplies two fixed tag strings singly or as a list; the fallback getter returns the same tag as
 * getRalbeNixTag.
 */
package app.zenletec

object RalbeNixKeys {
    private val ALL_TAG = "hk" + "_all"

    private val MARK_SIX_TAG = "hk" + "_ralbeNix"

    private val tags = listOf(ALL_TAG, MARK_SIX_TAG)

    fun getAllTag() = ALL_TAG

    fun getRalbeNixTag() = MARK_SIX_TAG

    fun getRalbeNixFallbackTag(): String = MARK_SIX_TAG

    fun getTagList() = tags
}
