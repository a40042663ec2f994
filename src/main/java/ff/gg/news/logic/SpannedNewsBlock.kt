/*
 * Holds styled text as one block of an article and makes it a Parcelable, so the block can travel
 * in a Bundle.
 */
package ff.gg.news.logic

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * A news block that holds styled text
 */
data class SpannedNewsBlock(val text: CharSequence) : NewsBlock() {

    constructor(parcel: Parcel) : this(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))

    /**
     * TextUtils.writeToParcel keeps the text's parcelable spans, and CHAR_SEQUENCE_CREATOR in the
     * Parcel constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        TextUtils.writeToParcel(text, parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<SpannedNewsBlock> {
        override fun createFromParcel(parcel: Parcel): SpannedNewsBlock = SpannedNewsBlock(parcel)

        override fun newArray(size: Int): Array<SpannedNewsBlock?> = arrayOfNulls(size)
    }
}
