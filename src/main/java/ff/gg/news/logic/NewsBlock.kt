/*
 * Base type for article blocks; it holds no state, so its parcel form is empty, and subclasses
 * such as ImageNewsBlock call its writeToParcel before writing their own fields.
 */
package ff.gg.news.logic

import android.os.Parcel
import android.os.Parcelable

/**
 * A base class that contains a block in a news article
 */
open class NewsBlock() : Parcelable {

    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsBlock> {
        override fun createFromParcel(parcel: Parcel): NewsBlock {
            return NewsBlock(parcel)
        }

        override fun newArray(size: Int): Array<NewsBlock?> {
            return arrayOfNulls(size)
        }
    }
}
