package ff.gg.news.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A category of a newspaper as the backend sends it; its id pages the category's news units.
 */
data class FFNewspaperCategory(
        val id: Int,
        val name: String?,
        val newspaperId: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(newspaperId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FFNewspaperCategory> {
        override fun createFromParcel(parcel: Parcel): FFNewspaperCategory = FFNewspaperCategory(parcel)
        override fun newArray(size: Int): Array<FFNewspaperCategory?> = arrayOfNulls(size)
    }
}
