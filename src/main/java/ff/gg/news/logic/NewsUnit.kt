/*
 * Holds one news article: identifiers, text, publication time, two image lists and an ordered list
 * of content blocks, with chainable setters that return the same instance. Readable text comes
 * from the blocks when any exist and from realContent otherwise, rendered through toSpannedHtml
 * with the title. writeToParcel and the Parcel constructor must handle fields in the same order.
 * ParcelCreator also rebuilds a unit from a Bundle, and mediaList chooses between the feed images
 * and the content images.
 */
package ff.gg.news.logic

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.collect_logic.ImageLinks
import ff.gg.news.collect_logic.Media
import ff.gg.news.core.model.Image
import app.util.toSpannedHtml
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger
import app.parse.RenderInstruction
import date.DateUtils
import app.newsdata.JsonCacheManager

/**
 * Nullable fields start as null and pubDateMillis as 0, which getPubDateDisplay treats as no
 * parsed time. The default block list is a CopyOnWriteArrayList, so blocks can be added while
 * another thread iterates without a ConcurrentModificationException.
 */
data class NewsUnit(
    @JvmField
    var externalId: String? = null,
    @JvmField
    var displayableLink: String? = null,
    @JvmField
    var id: String? = null,
    @JvmField
    var newspaperId: String? = null,
    @JvmField
    var realContent: String? = null,
    @JvmField
    var title: String? = null,
    @JvmField
    var description: String? = null,
    @JvmField
    var pubDatetime: String? = null,
    @JvmField
    var pubDateMillis: Long = 0,
    @JvmField
    var link: String? = null,
    private var imageLinks: ImageLinks = ImageLinks(),
    private var contentImageLinks: ImageLinks = ImageLinks(),
    @JvmField
    var category: String? = null,
    @JvmField
    var videoLink: String? = null,
    @JvmField
    var author: String? = null,
    @JvmField
    var isUseWebView: Boolean = false,
    @JvmField
    var useFeedImageForNewsDetail: Boolean = false,
    private var canDisplayContentImmediately: Boolean = false,
    private var renderInstruction: RenderInstruction = RenderInstruction.HTML_STR_TO_TEXT_VIEW,
    private var _newsBlocks: MutableList<NewsBlock> = CopyOnWriteArrayList()
) : Serializable, Parcelable {

    /**
     * Both this property and blockList return the backing list itself as a read-only view, so
     * blocks added later are visible through any reference already handed out.
     */
    val newsBlocks: List<NewsBlock>
        get() = _newsBlocks

    val blockList: List<NewsBlock>
        get() = _newsBlocks

    fun isCanDisplayContentImmediately(): Boolean {
        return canDisplayContentImmediately
    }

    fun setCanDisplayContentImmediately(canDisplay: Boolean) {
        canDisplayContentImmediately = canDisplay
    }

    fun getContentImageLinks(): ImageLinks {
        return contentImageLinks
    }

    /**
     * A null link is ignored and the unit is still returned, so a chain of calls never breaks on
     * missing data.
     */
    fun addContentMedia(priority: Int, link: String?): NewsUnit {
        if (link == null) return this
        contentImageLinks.addMedia(Media(priority, link))
        return this
    }

    /**
     * Same as addContentMedia but always with priority 9999.
     */
    fun addDefaultContentMedia(link: String?): NewsUnit {
        if (link == null) return this
        @Suppress("SpellCheckingInspection")
        contentImageLinks.addMedia(Media(9999, link))
        return this
    }

    fun setDescription(description: String?): NewsUnit {
        this.description = description
        return this
    }

    fun setSharableLink(displayableLink: String?): NewsUnit {
        this.displayableLink = displayableLink
        return this
    }

    fun setNewsId(id: String?): NewsUnit {
        this.id = id
        return this
    }

    /**
     * Feed-image counterpart of addContentMedia; these links go to imageLinks, which
     * firstImageLink and toString read.
     */
    fun addImageMedia(priority: Int, link: String?): NewsUnit {
        if (link == null) return this
        (imageLinks).addMedia(Media(priority, link))
        return this
    }

    fun addDefaultImageMedia(link: String?): NewsUnit {
        if (link == null) return this
        @Suppress("SpellCheckingInspection")
        (imageLinks).addMedia(Media(9999, link))
        return this
    }

    fun setLink(link: String?): NewsUnit {
        this.link = link
        return this
    }

    fun setPubDatetime(pubDatetime: String?): NewsUnit {
        this.pubDatetime = pubDatetime
        return this
    }

    fun setPubDateMillis(pubDateMillis: Long): NewsUnit {
        this.pubDateMillis = pubDateMillis
        return this
    }

    fun getImageLinks(): ImageLinks {
        return imageLinks
    }

    fun setRealContent(realContent: String?): NewsUnit {
        this.realContent = realContent
        return this
    }

    fun setRenderInstruction(renderInstruction: RenderInstruction) {
        this.renderInstruction = renderInstruction
    }

    fun setTitle(title: String?): NewsUnit {
        this.title = title
        return this
    }

    fun setNewspaperId(universal: String?): NewsUnit {
        this.newspaperId = universal
        return this
    }

    /**
     * The flag set here makes mediaList return the feed images even when content images exist.
     */
    fun setUseFeedImageForNewsDetail(addImageInRealContent: Boolean): NewsUnit {
        this.useFeedImageForNewsDetail = addImageInRealContent
        return this
    }

    fun setVideoLink(videoLink: String?): NewsUnit {
        this.videoLink = videoLink
        return this
    }

    fun setAuthor(author: String?): NewsUnit {
        this.author = author
        return this
    }

    /**
     * Each block becomes a CharSequence: SpannedNewsBlock text as is, StringNewsBlock HTML through
     * toSpannedHtml, and any other type an empty string. The pieces are joined pairwise with
     * TextUtils.concat and turned into a String at each step, so the result is plain text. reduce
     * is reached only with at least one block, so it cannot fail on an empty list. With no blocks
     * the rendered realContent is returned, or null if that is null too.
     */
    fun getFormattedContent(): String? {
        return if (newsBlocks.isNotEmpty()) {
            newsBlocks.map { block ->
                Logger.log("newsBlock damn: $block")
                when (block) {
                    is SpannedNewsBlock -> {
                        block.text
                    }
                    is StringNewsBlock -> {
                        block.html.toSpannedHtml(null, null, null, title)
                    }
                    else -> {
                        ""
                    }
                }
            }.let {
                Logger.log("afterMap $it")
                it.reduce { acc, charSequence ->
                    Logger.log("acc: $acc")
                    Logger.log("text: $charSequence")
                    TextUtils.concat(acc, charSequence).toString()
                }
            }.toString()
        } else {
            realContent?.let { it.toSpannedHtml(null, null, null, title).toString() }
        }
    }

    /**
     * Spanned blocks are wrapped in a p element and string blocks pass through unchanged. With no
     * blocks, reduce throws UnsupportedOperationException, so callers must make sure newsBlocks is
     * non-empty first.
     */
    fun getHtmlContent(): String {
        return newsBlocks.map {
            when (it) {
                is StringNewsBlock -> {
                    it.html
                }
                is SpannedNewsBlock -> {
                    "<p>${it.text}</p>"
                }
                else -> {
                    ""
                }
            }
        }.reduce { acc, s -> acc + s }
    }

    /**
     * A null list is a no-op. Each link is added through addDefaultContentMedia, so every link
     * gets the same priority.
     */
    fun addContentMediaLinks(links: List<String>?): NewsUnit {
        if (links == null) return this
        for (link in links) {
            addDefaultContentMedia(link)
        }
        return this
    }

    fun addBlock(newsBlock: NewsBlock): NewsUnit {
        _newsBlocks.add(newsBlock)
        return this
    }

    fun addBlocks(newsBlocks: List<NewsBlock>): NewsUnit {
        this._newsBlocks.addAll(newsBlocks)
        return this
    }

    fun addStringBlock(value: String): NewsUnit {
        _newsBlocks.add(StringNewsBlock(value))
        return this
    }

    /**
     * Only one of the two time fields is written per call. A null value clears pubDatetime and
     * leaves pubDateMillis alone. A successful parse sets pubDateMillis but keeps any earlier
     * pubDatetime. A failed parse stores the raw text in pubDatetime for display.
     */
    fun parsePubDate(format: SimpleDateFormat?, value: String?) {
        if (value == null) {
            pubDatetime = value
            return
        }
        if (format == null) {
            // With no format, DateUtils.parseFlexible is used and only the Date in the second slot
            // of its result is read.
            val date = DateUtils.parseFlexible(value)?.second
            if (date != null) {
                pubDateMillis = date.time
            } else {
                pubDatetime = value
            }
            return
        }
        // Any exception from parsing, not only ParseException, falls back to storing the raw
        // string.
        try {
            pubDateMillis = format.parse(value).time
        } catch (e: Exception) {
            pubDatetime = value
        }
    }

    /**
     * Compares every constructor property, private ones included, in the same set that hashCode
     * uses. Block lists compare element by element through NewsBlock equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is NewsUnit) return false

        if (externalId != other.externalId) return false
        if (displayableLink != other.displayableLink) return false
        if (id != other.id) return false
        if (newspaperId != other.newspaperId) return false
        if (realContent != other.realContent) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (pubDatetime != other.pubDatetime) return false
        if (pubDateMillis != other.pubDateMillis) return false
        if (link != other.link) return false
        if (imageLinks != other.imageLinks) return false
        if (contentImageLinks != other.contentImageLinks) return false
        if (category != other.category) return false
        if (videoLink != other.videoLink) return false
        if (author != other.author) return false
        if (isUseWebView != other.isUseWebView) return false
        if (useFeedImageForNewsDetail != other.useFeedImageForNewsDetail) return false
        if (canDisplayContentImmediately != other.canDisplayContentImmediately) return false
        if (renderInstruction != other.renderInstruction) return false
        if (_newsBlocks != other._newsBlocks) return false
        return true
    }

    /**
     * Combines the same fields as equals with the usual multiplier 31. Every field is mutable, so
     * a unit changed after being put in a HashSet or used as a HashMap key can no longer be found
     * there.
     */
    override fun hashCode(): Int {
        var result = externalId?.hashCode() ?: 0
        result = 31 * result + (displayableLink?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (newspaperId?.hashCode() ?: 0)
        result = 31 * result + (realContent?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (pubDatetime?.hashCode() ?: 0)
        result = 31 * result + pubDateMillis.hashCode()
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + imageLinks.hashCode()
        result = 31 * result + contentImageLinks.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (videoLink?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (if (isUseWebView) 1 else 0)
        result = 31 * result + (if (useFeedImageForNewsDetail) 1 else 0)
        result = 31 * result + (if (canDisplayContentImmediately) 1 else 0)
        result = 31 * result + renderInstruction.hashCode()
        result = 31 * result + _newsBlocks.hashCode()
        return result
    }

    /**
     * @return the first image link in the list, or null if the list is empty
     */
    val firstImageLink: String?
        get() = if (imageLinks.getMediaCount() > 0) {
            imageLinks.getMediaAt(0)?.link
        } else {
            null
        }

    /**
     * @param context the context to get String resources.
     * @return if the news is posted in less than 23 hours, then it will return the relative time from now (eg. 5 minutes ago),
     * if it exceeds that time then it will return the date and time in the device format.
     * Without pubDateMillis it returns pubDatetime.
     */
    fun getPubDateDisplay(context: Context): String? {
        // Worked example: published 45 minutes ago gives diff 2,700,000 ms and hour 0, so
        // minutes_after gets (2,700,000 % 3,600,000) / 60,000 = 45. At 90 minutes, hour is 1 and
        // hours_after gets 1. The cut-off is 82,800,000 ms. A pubDateMillis later than now gives a
        // negative diff, which also takes this branch.
        if (pubDateMillis > 0) {
            val cal = Calendar.getInstance()
            val current = cal.timeInMillis
            val diff = current - pubDateMillis
            if (diff < 23 * 60 * 60 * 1000) {
                val hour: Int = (diff / (60 * 60 * 1000f)).toInt()
                return if (hour == 0) {
                    context.getString(R.string.minutes_after, (diff % (60 * 60 * 1000)) / (60 * 1000))
                } else {
                    context.getString(R.string.hours_after, hour)
                }
            }
            // DateFormat.getDateTimeInstance uses the default style and the device's default
            // locale.
            val simpleDateFormat = SimpleDateFormat.getDateTimeInstance()
            return simpleDateFormat.format(Date(pubDateMillis))
        }
        return pubDatetime
    }

    /**
     * A non-null but empty realContent counts as content here, while getTruncatedText returns null
     * for it.
     */
    fun hasContent(): Boolean {
        return realContent != null || newsBlocks.isNotEmpty()
    }

    /**
     * realContent longer than 100 characters is cut to its first 99, so a 150-character body
     * prints 99. The newspaperId is labelled universal, and only the first feed image is printed.
     */
    override fun toString(): String {
        val content = if (realContent != null && realContent!!.length > 100)
            realContent!!.substring(0, 99)
        else realContent
        return "universal: ${if (newspaperId != null) newspaperId else "null"}\n" +
                "realContent: $content\n" +
                "title: ${if (title != null) title else "null"}\n" +
                "description: ${if (description != null) description else "null"}\n" +
                "pubDate: ${if (pubDatetime != null) pubDatetime else "null"}\n" +
                "link: ${if (link != null) link else "null"}\n" +
                "imageLinks: ${if (imageLinks.getMediaCount() > 0) imageLinks.getMediaAt(0) else "null"}\n" +
                "sharableLink: $displayableLink\n" +
                "category: ${if (category != null) category else "null"}\n" +
                "NewsBlocks: ${newsBlocks}\n"
    }

    /**
     * @param truncatedAt -1 to output the full content, 0 to output an empty string,
     * any other positive number truncates the content and appends "...".
     * @param hasDotDotDot not used.
     * @return the text, or null if there is no content
     */
    fun getTruncatedText(truncatedAt: Int = -1, hasDotDotDot: Boolean = true): String? {
        // Only the first block is used, unlike getFormattedContent, which joins them all. A first
        // block of any other type, or a null or empty realContent when there are no blocks, gives
        // null.
        val content: CharSequence = if (newsBlocks.isNotEmpty()) {
            when (val first = newsBlocks.first()) {
                is SpannedNewsBlock -> {
                    first.text.toString()
                }
                is StringNewsBlock -> {
                    first.html.toSpannedHtml(null, null, null, title)
                }
                else -> {
                    return null
                }
            }
        } else {
            if (realContent?.isNotEmpty() == true) {
                realContent!!.toSpannedHtml(null, null, null, title).toString()
            } else {
                return null
            }
        }
        // Example with content "Hello world": truncatedAt 5 gives "Hello...", 0 gives "", and -1
        // or 20 gives the whole text.
        return truncate(truncatedAt, content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back by position.
     * externalId comes last even though it is the first constructor property, and booleans are
     * written as bytes 1 or 0. Any new field must be added at the same position in both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayableLink)
        dest.writeString(id)
        dest.writeString(newspaperId)
        dest.writeString(realContent)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(pubDatetime) ///Do not change the order
        dest.writeLong(pubDateMillis) ///Do not change the order
        dest.writeString(link)
        dest.writeString(category)
        dest.writeString(videoLink)
        dest.writeString(author)
        dest.writeByte(if (isUseWebView) 1.toByte() else 0.toByte())
        dest.writeByte(if (useFeedImageForNewsDetail) 1.toByte() else 0.toByte())
        dest.writeByte(if (canDisplayContentImmediately) 1.toByte() else 0.toByte())
        dest.writeParcelable(imageLinks, flags)
        dest.writeParcelable(contentImageLinks, flags)
        // The blocks are written as a Parcelable array, so every NewsBlock must be Parcelable and
        // be readable with NewsBlock's class loader.
        val array = _newsBlocks.toTypedArray()
        dest.writeParcelableArray(array, flags)
        dest.writeSerializable(renderInstruction)
        dest.writeString(externalId)
    }

    /**
     * Delegates to the no-argument constructor so every property starts at its default, then
     * overwrites each one in writeToParcel order.
     */
    constructor(parcel: Parcel) : this() {
        displayableLink = parcel.readString()
        id = parcel.readString()
        newspaperId = parcel.readString()
        realContent = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        pubDatetime = parcel.readString()
        pubDateMillis = parcel.readLong()
        link = parcel.readString()
        category = parcel.readString()
        videoLink = parcel.readString()
        author = parcel.readString()
        isUseWebView = parcel.readByte().toInt() != 0
        useFeedImageForNewsDetail = parcel.readByte().toInt() != 0
        canDisplayContentImmediately = parcel.readByte().toInt() != 0
        // The not-null assertions hold for parcels made by writeToParcel, which always writes both
        // ImageLinks objects.
        imageLinks = parcel.readParcelable<ImageLinks>(ImageLinks::class.java.classLoader)!!
        contentImageLinks = parcel.readParcelable<ImageLinks>(ImageLinks::class.java.classLoader)!!
        // readParcelableArray returns Parcelable elements, so the list is cast. It is then copied
        // into a new CopyOnWriteArrayList to restore the list type that the default constructor
        // uses.
        @Suppress("UNCHECKED_CAST")
        val blocks = parcel.readParcelableArray(NewsBlock::class.java.classLoader)?.toList() as MutableList<NewsBlock>?
        if (blocks != null) {
            this._newsBlocks = CopyOnWriteArrayList(blocks)
        } else {
            this._newsBlocks = CopyOnWriteArrayList()
        }
        // The render instruction is read back as a Serializable and cast, matching
        // writeSerializable in writeToParcel.
        renderInstruction = parcel.readSerializable() as RenderInstruction
        externalId = parcel.readString()
    }

    /**
     * Exposed as the static CREATOR field that Android looks up to unparcel NewsUnit. It also
     * gives plain and Bundle-based factories.
     */
    class ParcelCreator : Parcelable.Creator<NewsUnit> {
        override fun createFromParcel(parcel: Parcel): NewsUnit {
            return NewsUnit(parcel)
        }

        fun create(): NewsUnit {
            return NewsUnit()
        }

        override fun newArray(size: Int): Array<NewsUnit?> {
            return arrayOfNulls(size)
        }

        /**
         * A null bundle gives an empty unit. Otherwise the Bundle keys are copied into the unit's
         * fields. The date is stored as raw text in pubDatetime, so getPubDateDisplay shows it
         * unchanged.
         */
        fun fromBundle(bundle: Bundle?): NewsUnit {
            return if (bundle == null) {
                NewsUnit()
            } else {
                val title = bundle.getString("title")
                val description = bundle.getString("description")
                val content = bundle.getString("content")
                val pubDate = bundle.getString("pubDateForDisplay")
                // The image JSON is read as a list of strings with Gson. If parsing throws, the
                // stack trace is printed and mediaLinks stays the empty list.
                val mediaJson = bundle.getString("imageJsonEscaped")
                var mediaLinks: MutableList<String>? = ArrayList()
                if (mediaJson != null) {
                    try {
                        mediaLinks = JsonCacheManager.getInstance().gson
                            .fromJson(mediaJson, object : TypeToken<List<String?>?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Each Image adds its component5() value, and null values are skipped.
                val images = bundle.getParcelableArrayList<Image>("images")
                images?.forEach {
                    mediaLinks!!.add(it.component5() ?: return@forEach)
                }
                val universal = bundle.getString("universal")
                val link = bundle.getString("url")
                val sharableLink = bundle.getString("sharableUrl")
                // Links end up in contentImageLinks, and the feed-image flag is set whenever at
                // least one link was collected.
                NewsUnit()
                    .setTitle(title)
                    .addContentMediaLinks(mediaLinks)
                    .setUseFeedImageForNewsDetail(mediaLinks != null && mediaLinks.size > 0)
                    .setDescription(description)
                    .setRealContent(content)
                    .setPubDatetime(pubDate)
                    .setNewspaperId(universal)
                    .setLink(link)
                    .setSharableLink(sharableLink)
            }
        }
    }

    /**
     * Example: with the flag off and two content images, the content list is returned. With the
     * flag off and no content images, or with the flag on, the feed list is returned.
     */
    val mediaList: List<Media>
        get() = (if (useFeedImageForNewsDetail || contentImageLinks.getMediaCount() == 0)
            imageLinks
        else contentImageLinks)
            .getMediaList()

    /**
     * CREATOR must stay a static field through JvmField for Android's Parcelable lookup.
     */
    companion object {
        @JvmField
        val CREATOR: ParcelCreator = ParcelCreator()
        private val calendar = GregorianCalendar()

        private val shortDateFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)

        // Pattern dd-MM-yyyy kk:mm uses kk, the 1 to 24 hour. SimpleDateFormat keeps mutable
        // state, so concurrent use of this shared instance needs outside synchronization.
        @Suppress("SpellCheckingInspection")
        @JvmField
        val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy kk:mm", Locale.ENGLISH)

        // truncatedAt must be -1 or at least 0. Another negative value passes the length check and
        // makes subSequence throw IndexOutOfBoundsException. The ellipsis is added only for a
        // positive cut that actually shortens the text.
        private fun truncate(truncatedAt: Int, content: CharSequence): String {
            return if (content.length > truncatedAt && truncatedAt != -1) {
                content.subSequence(0, truncatedAt).toString() + if (truncatedAt != 0) "..." else ""
            } else content.toString()
        }
    }

}
