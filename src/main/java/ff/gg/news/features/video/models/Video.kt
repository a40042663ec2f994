/*
 * Holds one video entry with its name, optional publish date, thumbnail set, url and numeric id.
 * Parcelable support writes the fields in a fixed order, and the parcel constructor reads them
 * back in that same order. A Video can therefore travel in an Intent or Bundle and come back
 * equal.
 */
package ff.gg.news.features.video.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Video(val name: String,
                 val publishedAt: Date?,
                 val thumbnails: VideoThumbnailGroup,
                 val url: String,
                 val id: Int) : Parcelable {
    /**
     * The reads must match writeToParcel's order: name, date, thumbnails, url, id. A thumbnail
     * group that reads back as null throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() as String,
            parcel.readValue(Date::class.java.classLoader) as? Date,
            parcel.readParcelable<VideoThumbnailGroup>(VideoThumbnailGroup::class.java.classLoader)!!,
            parcel.readString() as String,
            parcel.readInt()) {
    }

    /**
     * Reads the "v" query parameter of url, so a query of v=abc yields "abc"; the result is null
     * when there is no such parameter.
     */
    val youtubeIdFromUrl: String?
        get() = Uri.parse(url).getQueryParameter("v")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(publishedAt)
        parcel.writeParcelable(thumbnails, 0)
        parcel.writeString(url)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
