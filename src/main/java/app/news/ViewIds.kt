/*
 * Exposes layout ids from R as getters gathered in one object, so screens can reach them through
 * ViewIds. Each getter reads the R field on every call and returns the same constant id.
 */
package app.news

import ff.gg.hong.kong.news.newspaper.R

/** The view ids that the screens look up, by the names of the views in their layouts. */
object ViewIds {
    val M: Int get() = R.id.M
    val S: Int get() = R.id.S
    val V: Int get() = R.id.V
    val VIEW_ID_NEWS_CAROUSEL: Int get() = R.id.VIEW_ID_NEWS_CAROUSEL
    val ballList: Int get() = R.id.ballList
    val bottomAppBar: Int get() = R.id.bottomAppBar
    val btnContinue: Int get() = R.id.btnContinue
    val btnSkip: Int get() = R.id.btnSkip
    val chosenNumbersCard: Int get() = R.id.chosenNumbersCard
    val chosenNumbersText: Int get() = R.id.chosenNumbersText
    val clearChosenButton: Int get() = R.id.clearChosenButton
    val confirmButton: Int get() = R.id.confirmButton
    val drawer_recycler_view: Int get() = R.id.drawer_recycler_view
    val emptyView: Int get() = R.id.emptyView
    val fab: Int get() = R.id.fab
    val feedContainer: Int get() = R.id.feedContainer
    val feedback_button: Int get() = R.id.feedback_button
    val flagCheckBox: Int get() = R.id.flagCheckBox
    val newsRecyclerView: Int get() = R.id.newsRecyclerView
    val noContentView: Int get() = R.id.noContentView
    val no_content_layout: Int get() = R.id.no_content_layout
    val ralbeNixList: Int get() = R.id.ralbeNixList
    /**
     * recyclerView and recyclerViewId are distinct ids from different view names, not aliases.
     */
    val recyclerView: Int get() = R.id.recyclerView
    val recyclerViewId: Int get() = R.id.recyclerViewId
    val refreshButton: Int get() = R.id.refreshButton
    /**
     * refreshLayout and refresh_layout are separate ids, and a screen must use the one its own
     * layout declares.
     */
    val refreshLayout: Int get() = R.id.refreshLayout
    val refresh_layout: Int get() = R.id.refresh_layout
    val resultButton: Int get() = R.id.resultButton
    val smart_refresh_layout: Int get() = R.id.smart_refresh_layout
    val splashImage: Int get() = R.id.splashImage
    val viewPager: Int get() = R.id.viewPager
}
