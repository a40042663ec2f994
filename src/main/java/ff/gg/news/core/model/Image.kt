/*
 * Carries image fields across Parcels, writing and reading them in one fixed order.
 */
package ff.gg.news.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An image of a news unit, a newspaper icon or a video thumbnail; only url is needed to show it.
 */
data class Image(
        val id: Int?,
        val width: Int?,
        val height: Int?,
        val caption: String?,
        val url: String?
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them; readValue keeps a null number null,
     * and as? turns anything else into null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records a type tag with each number, which lets a null id, width or height be
        // written and read back.
        parcel.writeValue(id)
        parcel.writeValue(width)
        parcel.writeValue(height)
        parcel.writeString(caption)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image = Image(parcel)
        override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
}
