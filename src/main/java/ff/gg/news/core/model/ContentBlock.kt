/*
 * Holds one typed content block with an optional image and passes it through Android parcels,
 * where the Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package ff.gg.news.core.model

import android.os.Parcel
import android.os.Parcelable

data class ContentBlock(
        val id: Int,
        val type: String?,
        val value: String?,
        val imageId: Int?,
        val image: Image?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readParcelable(Image::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeString(value)
        // writeValue keeps a null imageId intact; the constructor reads it back with readValue and
        // a safe cast, which yields null.
        parcel.writeValue(imageId)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentBlock> {
        override fun createFromParcel(parcel: Parcel): ContentBlock {
            return ContentBlock(parcel)
        }

        override fun newArray(size: Int): Array<ContentBlock?> {
            return arrayOfNulls(size)
        }
    }
}
