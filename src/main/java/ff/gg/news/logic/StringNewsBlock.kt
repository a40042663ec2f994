/*
 * Holds one HTML string as one block of an article and makes it a Parcelable, so the block can
 * travel in a Bundle.
 */
package ff.gg.news.logic

import android.os.Parcel
import android.os.Parcelable

/**
 * A news block that holds one piece of HTML
 */
data class StringNewsBlock(val html: String) : NewsBlock() {

    /**
     * The !! throws if the parcel holds a null string at this position.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(html)
    }

    companion object CREATOR : Parcelable.Creator<StringNewsBlock> {
        override fun createFromParcel(parcel: Parcel): StringNewsBlock = StringNewsBlock(parcel)

        override fun newArray(size: Int): Array<StringNewsBlock?> = arrayOfNulls(size)
    }
}
