/*
 * Pairs a numeric id with a name and makes the pair Parcelable. The id is written first and then
 * the name, and the parcel constructor reads them back in that order.
 */
package ff.gg.news.features.video.models

import android.os.Parcel
import android.os.Parcelable

data class VideoGroup(val id: Int, val name: String) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() as String) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoGroup> {
        override fun createFromParcel(parcel: Parcel): VideoGroup {
            return VideoGroup(parcel)
        }

        override fun newArray(size: Int): Array<VideoGroup?> {
            return arrayOfNulls(size)
        }
    }
}
