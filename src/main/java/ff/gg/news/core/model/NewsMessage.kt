/*
 * Holds one news message, including its notification title, text and image, and makes it
 * Parcelable by writing every field into a Parcel and reading them back in the same order.
 */
package ff.gg.news.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that represents the entity for news message. It contains the basic value for a single news message.
 */
data class NewsMessage(
    val id: Int,
    val title: String?,
    val description: String?,
    val content: String?,
    val pubDateForDisplay: String?,
    val images: List<Image>,
    val newspaperUniqueTag: String?,
    val url: String?,
    val sharableUrl: String?,

    val notificationTitle: String?,
    val notificationContent: String?,
    val notificationImage: Image?,

    val routeUrl: String?,
    val channelId: String?
) : Parcelable {
    /**
     * Rebuilds a message by reading fields in exactly the order writeToParcel writes them, so any
     * mismatch shifts every later field. The image list must be present, because the non-null
     * assertion throws if it is missing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Image)!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Image::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(content)
        parcel.writeString(pubDateForDisplay)
        parcel.writeTypedList(images)
        parcel.writeString(newspaperUniqueTag)
        parcel.writeString(url)
        parcel.writeString(sharableUrl)
        parcel.writeString(notificationTitle)
        parcel.writeString(notificationContent)
        // The notification image is nullable and written as a Parcelable, so the constructor reads
        // it back with the Image class loader.
        parcel.writeParcelable(notificationImage, flags)
        parcel.writeString(routeUrl)
        parcel.writeString(channelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances, and newArray returns an array of nulls for
     * the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<NewsMessage> {
        override fun createFromParcel(parcel: Parcel): NewsMessage {
            return NewsMessage(parcel)
        }

        override fun newArray(size: Int): Array<NewsMessage?> {
            return arrayOfNulls(size)
        }
    }
}
