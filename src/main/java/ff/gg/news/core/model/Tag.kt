/*
 * Wraps one tag string as a Parcelable data class. The value is the only field written to a
 * Parcel, and reading asserts it is non-null, so a null string throws.
 */
package ff.gg.news.core.model

import android.os.Parcel
import android.os.Parcelable

data class Tag(val value: String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
