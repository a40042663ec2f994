package ff.gg.news.collect_logic

import android.os.Parcel
import android.os.Parcelable

/**
 * One image link of a news unit. A lower priority sorts first in ImageLinks.
 */
data class Media(val priority: Int, val link: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!)

    fun sortOrder(): Int = priority

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(priority)
        parcel.writeString(link)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media = Media(parcel)

        override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
    }
}
