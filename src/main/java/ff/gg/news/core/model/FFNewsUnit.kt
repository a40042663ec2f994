/*
 * Models one news item with content blocks, images, tags and links, and can be passed through a
 * Parcel. Helpers turn the content blocks into an HTML page, plain text, or a shareable excerpt
 * cut to a given length. The publish time is shown as a relative age within 23 hours, and as a
 * locale date-time after that. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package ff.gg.news.core.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.util.toSpannedHtml
import ff.gg.hong.kong.news.newspaper.R
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

// Different content display method
const val RENDER_INSTRUCTION_VIDEO_URL = "video url"
const val RENDER_INSTRUCTION_STANDALONE_WEBVIEW = "standalone webview"
const val RENDER_INSTRUCTION_WEBVIEW = "webview"
const val RENDER_INSTRUCTION_NORMAL = "normal"

data class FFNewsUnit(
        val contentBlocks: List<ContentBlock>?,
        val createdAt: String,
        val displayableLink: String?,
        val externalId: String?,
        val id: Int,
        val images: List<Image>?,
        val link: String?,
        val newspaperCategoryId: Int?,
        val newspaperId: String?,
        val pubTimeMillis : String?,
        val renderInstruction: String?,
        val tags: List<Tag>?,
        val title: String?,
        val updatedAt: String,
        val videoLink: String?,
        val description: String?
) : Parcelable {

    /**
     * Field order must mirror writeToParcel; createdAt and updatedAt are asserted non-null, and
     * the category id uses readValue so a null survives the round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(ContentBlock),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.createTypedArrayList(Image.CREATOR),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(Tag),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()) {
    }

    fun getPubDateTimeSmart(context: Context) : String? {
        pubTimeMillis?.let {
            // pubTimeMillis holds epoch milliseconds as text; a non-numeric string makes toLong
            // throw, and zero or negative values fall through to return null.
            val pubDateTimeMillis = it.toLong()
            if (pubDateTimeMillis > 0) {
                val now = Calendar.getInstance().timeInMillis
                val diffMillis = now - pubDateTimeMillis
                // E.g. a diff of 5,400,000 ms (90 minutes) gives hoursAfter 1, and 1,500,000 ms
                // gives hoursAfter 0 and minutesAfter 25; a future time gives a negative diff and
                // so a negative minute count.
                if (diffMillis < 1000 * 60 * 60 * 23) {
                    val hoursAfter = (diffMillis / (60f * 60f * 1000f)).toInt()
                    val pubDateString = when (hoursAfter) {
                        0 -> {
                            val minutesAfter = diffMillis % (60 * 60 * 1000) / (60 * 1000)
                            context.getString(R.string.minutes_after, minutesAfter)
                        }
                        else -> {
                            context.getString(R.string.hours_after, hoursAfter)
                        }
                    }
                    return pubDateString
                } else {
                    // Items 23 hours old or more use the default locale's date-time format.
                    val dateFormat = SimpleDateFormat.getDateTimeInstance()
                    val pubDateTimeString = dateFormat.format(Date(pubDateTimeMillis))
                    return pubDateTimeString
                }
            }
        }
        return null
    }

    // Uses the first block with a non-empty value; truncatedAt of -1 means no truncation.
    fun makeSharablePlainText(truncatedAt: Int = -1, hasDotDotDot: Boolean = true) : String? {
        if (!contentBlocks.isNullOrEmpty()) {
            val firstBlock = contentBlocks.first()
            // Scans every block and returns on the first non-empty value, rendering its HTML to a
            // Spanned with the title before truncating; blocks with only images are skipped.
            for (block in contentBlocks) {
                block.value?.let {
                    if (it.length > 0) {
                        val spanned = it.toSpannedHtml(null, null, null, title)
                        return truncate(spanned, truncatedAt, hasDotDotDot)
                    }
                }
            }
        }
        return null
    }

    fun truncate(s: CharSequence, truncatedAt: Int, hasDotDotDot: Boolean = true): String {
        val subSequence: CharSequence
        // E.g. a 10-char text with truncatedAt 4 gives 4 chars plus "...", truncatedAt 0 gives an
        // empty string without dots, and text no longer than the limit comes back whole.
        if (s.length > truncatedAt && truncatedAt != -1) { // -1 means no truncation
            subSequence = s.subSequence(0, truncatedAt)
            return "$subSequence" + if (truncatedAt == 0 || !hasDotDotDot) { "" } else { "..." }
        } else {
            return s.toString()
        }
    }

    fun turnContentBlocksToHtmlString() : String {
        val contentBlocks: List<String> = (this.contentBlocks ?: listOf())
                .map { block ->
                    if (block.value != null) {
                        block.value
                    } else if (block.image != null) {
                        "<img src=\"${block.image.url}\"></img>"
                    } else {
                        ""
                    }
                }

        // Pieces are joined in block order inside html and body tags, logging each step; with no
        // blocks the body is empty.
        return "<html><body>" + (contentBlocks.reduceOrNull { acc, string ->
            Logger.log("acc: " + acc)
            Logger.log("text: " + string)
            TextUtils.concat(acc, string).toString()
        } ?: "") + "</body></html>"
    }

    fun turnContentToPlainText() : String? {
        // Null and empty block lists both return null, which also keeps reduce from throwing on an
        // empty list.
        val contentBlocks = this.contentBlocks ?: return null

        if (contentBlocks.isEmpty()) return null

        // Blocks without a value, image blocks included, add nothing; joining through toString
        // turns the rendered Spanned pieces into plain strings, so styling spans are dropped.
        val transformedContentTotal: Any = contentBlocks
                .map {
                    if (it.value != null) {
                        it.value.toSpannedHtml(null, null, null, title)
                    } else {
                        ""
                    }
                }
                .reduce { acc, charSequence -> TextUtils.concat(acc, charSequence).toString() }
        return transformedContentTotal.toString()
    }

    /**
     * This write order defines the Parcel layout read back by the Parcel constructor; the nullable
     * category id goes through writeValue to keep null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(contentBlocks)
        parcel.writeString(createdAt)
        parcel.writeString(displayableLink)
        parcel.writeString(externalId)
        parcel.writeInt(id)
        parcel.writeTypedList(images)
        parcel.writeString(link)
        parcel.writeValue(newspaperCategoryId)
        parcel.writeString(newspaperId)
        parcel.writeString(pubTimeMillis)
        parcel.writeString(renderInstruction)
        parcel.writeTypedList(tags)
        parcel.writeString(title)
        parcel.writeString(updatedAt)
        parcel.writeString(videoLink)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FFNewsUnit> {
        override fun createFromParcel(parcel: Parcel): FFNewsUnit {
            return FFNewsUnit(parcel)
        }

        override fun newArray(size: Int): Array<FFNewsUnit?> {
            return arrayOfNulls(size)
        }
    }
}
