/*
 * Binds feed rows into a RecyclerView from one of two lists: FFNewsUnit items when ffNewsUnits is
 * non-empty, otherwise the older NewsUnit items. One adapter-wide display mode picks the row
 * layout. Each bind starts a coroutine that asks the use case whether the row's link was watched,
 * then colors the sidebar. It also wires a click handler that goes through the navigator to a
 * video, a custom tab or the news-content screen. The category, ffCategory and newspaperId setters
 * store values that click handlers read when the click happens, not when the row is bound. Images
 * loaded on bind are cleared through Glide on recycle or by clearGlideImages.
 */
package ff.gg.news.features.newsfeed

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.news.usecase.IsUrlWatchedUseCase
import app.session.SessionManager
import app.news2.generateNewsFeedItemActionDialog
import app.ui.extensions.ToastUtils
import extensions.loadImageAppContext
import util.openCustomTab
import app.newsdata.NewspaperRegistry
import com.bumptech.glide.Glide
import either.Either
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFNewspaperCategory
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import newsfeed.FeedConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import navigation.ActivityLauncher

/**
 * The activity hosts custom tabs and the long-press dialog, the navigator opens content and video
 * screens, and the session manager supplies the user id passed to that dialog.
 */
open class NewsFeedAdapter(open val authenticator: SessionManager, open val activity: Activity, open val navigator: ActivityLauncher, open val checkUrlWatchedUseCase: IsUrlWatchedUseCase) : androidx.recyclerview.widget.RecyclerView.Adapter<NewsFeedAdapter.FeedViewHolder>() {
    private var category: NewspaperCategory? = null
    private var ffCategory: FFNewspaperCategory? = null
    private var newspaperId: String? = null
    /**
     * Legacy rows, shown only while ffNewsUnits is empty.
     */
    private var newsUnits: List<NewsUnit>
    /**
     * Passed whole to openNewsContent together with the clicked position, so the content screen
     * gets the full list and not only the tapped item.
     */
    var ffNewsUnits: MutableList<FFNewsUnit>
        private set
    /**
     * Applies to every row at once; its ordinal doubles as the view type returned for every
     * position.
     */
    var displayMode: FeedDisplayMode
        private set
    private val job = Job()
    /**
     * Watched-link lookups launch here on Main and switch to IO for the use case call, so view
     * updates stay on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    init {
        newsUnits = emptyList()
        displayMode = FeedDisplayMode.BIG_IMAGE
        ffNewsUnits = mutableListOf()
    }

    /**
     * Each setter that changes row data or layout calls notifyDataSetChanged, so every visible row
     * is rebound and view types are re-evaluated.
     */
    fun setNewsUnits(value: List<NewsUnit>) {
        newsUnits = value
        notifyDataSetChanged()
    }

    fun setDisplayMode(value: FeedDisplayMode) {
        displayMode = value
        notifyDataSetChanged()
    }

    fun setFfNewsUnits(value: MutableList<FFNewsUnit>) {
        ffNewsUnits = value
        notifyDataSetChanged()
    }

    fun setFfCategory(i: FFNewspaperCategory?) {
        ffCategory = i
    }

    fun setCategory(h: NewspaperCategory?) {
        category = h
    }

    fun setNewspaperId(g: String?) {
        this.newspaperId = g
    }

    /**
     * With 3 ffNewsUnits and 10 newsUnits this returns 3; with no ffNewsUnits it returns 10,
     * matching the list onBindViewHolder reads.
     */
    override fun getItemCount(): Int {
        return if (ffNewsUnits.size > 0) ffNewsUnits.size else newsUnits.size
    }

    /**
     * Every position gets the same type, for example 2 for BIG_IMAGE, so after setDisplayMode the
     * rows come from the matching layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return displayMode.ordinal
    }

    /**
     * Appends to the same list object that setFfNewsUnits installed, so a caller still holding
     * that list sees the new items too.
     */
    open fun addFfNewsUnits(units: List<FFNewsUnit>) {
        ffNewsUnits.addAll(units)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        Logger.log("onDetachedFromRecyclerView. It is not being called")
    }

    override fun onBindViewHolder(holder: FeedViewHolder, i: Int) {
        // onCreateViewHolder only creates TextFeedViewHolder subclasses, so the single branch
        // covers every holder; the list chosen mirrors getItemCount.
        when (holder) {
            is TextFeedViewHolder -> {
                if (ffNewsUnits.size > 0) {
                    bindFfNewsUnit(holder, ffNewsUnits[i], i)
                } else {
                    bindOldNewsUnit(holder, newsUnits[i], i)
                }
            }
        }
    }

    /**
     * The position i is captured by the click handler and passed as the selected index into
     * ffNewsUnits.
     */
    fun bindFfNewsUnit(holder: TextFeedViewHolder, ffNewsUnit: FFNewsUnit, i: Int) {
        val context = holder.itemView.context
        // The sidebar turns gray for a watched link and green for an unwatched one or a missing
        // link. On a Left result the color keeps whatever the holder last showed, and a lookup
        // that ends after the holder is rebound to another link is dropped.
        holder.sidebarView.tag = ffNewsUnit.link
        ffNewsUnit.link?.let { link ->
            scope.launch {
                // The use case runs on IO, and the result is applied back on Main.
                withContext(Dispatchers.IO) {
                    val result = checkUrlWatchedUseCase.run(IsUrlWatchedUseCase.IsUrlWatchedParams(link))
                    withContext(Dispatchers.Main) {
                        if (holder.sidebarView.tag == link) when (result) {
                            is Either.Right -> {
                                if (result.b) {
                                    holder.sidebarView.setBackgroundColor(context.resources.getColor(R.color.gray))

                                } else{
                                    holder.sidebarView.setBackgroundColor(context.resources.getColor(R.color.green))
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
        } ?: run {
            holder.sidebarView.setBackgroundColor(context.resources.getColor(R.color.green))
        }
        // A null date hides the date view instead of showing empty text.
        val pubDate: String? = ffNewsUnit.getPubDateTimeSmart(context)
        holder.pubDateView.visibility = if (pubDate != null) View.VISIBLE else View.GONE
        holder.pubDateView.text = pubDate
        // Routing order: a "video url" instruction goes to the video path, "standalone webview"
        // goes to a custom tab, and anything else opens the news-content screen.
        holder.itemView.setOnClickListener {
            val renderInstruction = ffNewsUnit.renderInstruction
            if (renderInstruction=="video url") {
                val videoUrl = ffNewsUnit.videoLink
                if (videoUrl != null) {
                    if (videoUrl.contains("youtube.com")) {
                        val uri = Uri.parse(videoUrl)
                        val vid = uri.getQueryParameter("v")
                        if (vid != null) {
                            navigator.openYoutubeVideo(context, vid)
                            return@setOnClickListener
                        }
                    } else {
                        navigator.openVideo(context, videoUrl)
                        return@setOnClickListener
                    }
                }
                // Reached when videoLink is null or a youtube.com link has no v parameter.
                ToastUtils.showLongToastRes(context, R.string.cannot_perform_this_action)
                return@setOnClickListener
            }
            if (renderInstruction =="standalone webview") {
                // With a null displayableLink the click does nothing, but it still returns before
                // the content screen.
                ffNewsUnit.displayableLink?.let { url ->
                    openCustomTab(this.activity, url)
                }
                return@setOnClickListener
            }
            navigator.openNewsContent(context, ffNewsUnit.newspaperId, ffCategory, ffNewsUnits, i)
        }
        holder.itemView.setOnLongClickListener {
            Logger.log("on long click")
            true
        }
        // Flag 0 is HtmlCompat's legacy mode. Each <img> is resolved through
        // createDescriptionDrawable, and the text is only set when a description exists.
        ffNewsUnit.description?.let { description -> holder.descriptionView.text = HtmlCompat.fromHtml(description, 0, { createDescriptionDrawable(it) }, null) }
        holder.descriptionView.visibility = if (ffNewsUnit.description != null) View.VISIBLE else View.GONE
        ffNewsUnit.title?.let {
            holder.titleView.text = it
        }

        Logger.log("ffNewsUnit.images.firstOrNull(): ${ffNewsUnit.images?.firstOrNull()} displayMode: ${displayMode}")
        // Only the first image is used, and only holders with an image view load it;
        // NoImageViewHolder ignores images.
        ffNewsUnit.images?.firstOrNull()?.let { image ->
            when (holder) {
                is SmallImageViewHolder -> {
                    holder.imageView.loadImageAppContext(image.url)
                }
                is BigImageViewHolder -> {
                    holder.imageView.loadImageAppContext(image.url)
                }
                else -> {
                    // NO_IMAGE
                }
            }
        }
    }

    /**
     * Every <img> in a description gets an empty BitmapDrawable, whatever its url.
     */
    private fun createDescriptionDrawable(url: String): Drawable {
        return BitmapDrawable()
    }

    /**
     * Uses the same sidebar logic as bindFfNewsUnit, but takes the date from getPubDateDisplay and
     * sends clicks through per-newspaper settings.
     */
    fun bindOldNewsUnit(holder: TextFeedViewHolder, newsUnit: NewsUnit, i: Int) {
        val context = holder.itemView.context
        holder.sidebarView.tag = newsUnit.link
        newsUnit.link?.let { link ->
            scope.launch {
                withContext(Dispatchers.IO) {
                    val result = checkUrlWatchedUseCase.run(IsUrlWatchedUseCase.IsUrlWatchedParams(link))
                    withContext(Dispatchers.Main) {
                        if (holder.sidebarView.tag == link) when (result) {
                            is Either.Right -> {
                                if (result.b) {
                                    holder.sidebarView.setBackgroundColor(context.resources.getColor(R.color.gray))

                                } else{
                                    holder.sidebarView.setBackgroundColor(context.resources.getColor(R.color.green))
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
        } ?: run {
            holder.sidebarView.setBackgroundColor(context.resources.getColor(R.color.green))
        }
        val pubDateString = newsUnit.getPubDateDisplay(context)
        holder.pubDateView.visibility = if (pubDateString != null) View.VISIBLE else View.GONE
        holder.pubDateView.text = pubDateString
        holder.itemView.setOnClickListener {
            // Looks up the newspaper in the registry by the id set through setNewspaperId; when
            // found, it is cast to FeedConfig for its click flags.
            val activeNewspaper = newspaperId?.let { NewspaperRegistry.getInstance().newspapers[it] }
            if (activeNewspaper != null && newspaperId != null) {
                val superNewspaper = activeNewspaper as FeedConfig
                // Video-first newspapers open videoLink directly or show the toast, without
                // reaching the content screen.
                if (superNewspaper.isShowVideoDirectlyAfterFeed) {
                    val videoUrl = newsUnit.videoLink
                    if (videoUrl == null) {
                        ToastUtils.showLongToastRes(context, R.string.cannot_perform_this_action)
                    } else {
                        navigator.openVideo(context, videoUrl)
                    }
                    return@setOnClickListener
                } else if (superNewspaper.isForceOpenCustomTab) {
                    newsUnit.link?.let { url ->
                        openCustomTab(this.activity, url)
                    }
                    return@setOnClickListener
                }
            }
            // Content opens only for a category without subcategories; otherwise the click has no
            // effect. The category must have been set before the click.
            if (category!!.subCategories.isEmpty()) {
                navigator.openNewsContentByNewsUnits(holder.descriptionView.context, newspaperId, category, newsUnits, i)
            }
        }
        holder.itemView.setOnLongClickListener {
            Logger.log("on long click")
            // Needs newspaperId to be set; the user id is null when the session has no user.
            generateNewsFeedItemActionDialog(activity, newspaperId!!, newsUnit, category, authenticator.getUser()?.id).show()
            true
        }
        newsUnit.description?.let { description -> holder.descriptionView.text = HtmlCompat.fromHtml(description, 0, { createOldDescriptionDrawable(it) }, null) }
        holder.descriptionView.visibility = if (newsUnit.description != null) View.VISIBLE else View.GONE
        newsUnit.title?.let {
            holder.titleView.text = it
        }
        when (holder) {
            is SmallImageViewHolder -> {
                // Loads only the first image link, and only when the unit has at least one.
                if (newsUnit.getImageLinks().getMediaCount() > 0) {
                    holder.imageView.loadImageAppContext(newsUnit.getImageLinks().getMediaAt(0).link)
                }
            }
            is BigImageViewHolder -> {
                if (newsUnit.getImageLinks().getMediaCount() > 0) {
                    holder.imageView.loadImageAppContext(newsUnit.getImageLinks().getMediaAt(0).link)
                }
            }
            else -> {
                // NO_IMAGE
            }
        }
    }

    private fun createOldDescriptionDrawable(url: String): android.graphics.drawable.Drawable {
        return android.graphics.drawable.BitmapDrawable()
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): FeedViewHolder {
        // create a new view
        val holder: TextFeedViewHolder
        // Maps the ordinal back to a layout: 2 to big image, 1 to small image, and 0 or any other
        // value to the no-image layout.
        when (viewType) {
            FeedDisplayMode.BIG_IMAGE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_big_image_feed_revamp, parent, false)
                holder = BigImageViewHolder(view)
            }
            FeedDisplayMode.SMALL_IMAGE.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_small_image_feed_revamp, parent, false)
                holder = SmallImageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_no_image_feed_revamp, parent, false)
                holder = NoImageViewHolder(view)
            }
        }
        return holder
    }

    /**
     * Walks only the children currently attached to the RecyclerView and clears their image views
     * through the application-context Glide manager.
     */
    open fun clearGlideImages(recyclerView: RecyclerView) {
        Logger.log("onDestroyView")
        val app = Glide.with(recyclerView.context.applicationContext)
        // With no attached children the range 0..-1 is empty and the loop body never runs.
        for (x in 0..recyclerView.childCount - 1) {
            Logger.log("onDestroy View x: $x")
            val child = recyclerView.getChildAt(x)
            val vh = recyclerView.getChildViewHolder(child)
            // A null holder is only logged; the when below has no branch for it.
            if (vh == null) {
                Logger.log("vh is null $x")
            }
            when (vh) {
                is BigImageViewHolder -> {
                    Logger.log("Clear Image View by Glide")
                    app.clear(vh.imageView)
                }
                is SmallImageViewHolder -> {
                    Logger.log("Clear Image View by Glide")
                    app.clear(vh.imageView)
                }
            }
        }
    }

    /**
     * Clears the holder's image before reuse, using the same application-context Glide manager as
     * clearGlideImages.
     */
    override fun onViewRecycled(holder: FeedViewHolder) {
        val app = Glide.with(holder.itemView.context.applicationContext)
        when (holder) {
            is BigImageViewHolder -> {
                app.clear(holder.imageView)
            }
            is SmallImageViewHolder -> {
                app.clear(holder.imageView)
            }
        }
    }

    /**
     * Common base type, used as the adapter's holder bound.
     */
    open class FeedViewHolder internal constructor(
        view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    }

    /**
     * Each inflated layout must contain these four ids, because a missing one leaves a null in a
     * non-null property and fails at construction.
     */
    open class TextFeedViewHolder(view: View) : FeedViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.text_view_title)
        val descriptionView: TextView = view.findViewById(R.id.text_view_description)
        val sidebarView: TextView = view.findViewById(R.id.text_view_sidebar)
        val pubDateView: TextView = view.findViewById(R.id.text_view_pubdate)
    }

    class NoImageViewHolder(view: View) : TextFeedViewHolder(view) {
    }

    /**
     * The small-image and big-image layouts share the image_view_preview id and differ only in
     * layout file.
     */
    class SmallImageViewHolder(view: View) : TextFeedViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image_view_preview)
    }

    class BigImageViewHolder(view: View) : TextFeedViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image_view_preview)
    }

    /**
     * Ordinals serve as view types: NO_IMAGE 0, SMALL_IMAGE 1, BIG_IMAGE 2. Reordering the
     * constants changes which layout each mode inflates only through onCreateViewHolder's
     * matching.
     */
    enum class FeedDisplayMode { NO_IMAGE, SMALL_IMAGE, BIG_IMAGE }

}
