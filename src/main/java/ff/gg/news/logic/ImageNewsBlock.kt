/*
 * Wraps one image and a nullable id as a parcelable news block; equals and hashCode compare both
 * fields, and the Parcel constructor must read fields in the same order that writeToParcel writes
 * them.
 */
package ff.gg.news.logic

import android.os.Parcel
import android.os.Parcelable
import ff.gg.news.core.model.Image

/**
 * An immutable news block that contains an image and an optional id
 */
class ImageNewsBlock(
    private val blockId: Int?,
    val image: Image
) : NewsBlock() {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable<Image>(Image::class.java.classLoader)!!
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageNewsBlock) return false

        if (blockId != other.blockId) return false
        if (image != other.image) return false
        return true
    }

    override fun hashCode(): Int {
        // A null id counts as 0, so such a block's hash is just 31*0 plus the image hash.
        var result = blockId?.hashCode() ?: 0
        result = 31 * result + image.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageNewsBlock(id=$blockId, image=$image)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeValue(blockId)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageNewsBlock> {
        override fun createFromParcel(parcel: Parcel): ImageNewsBlock {
            return ImageNewsBlock(parcel)
        }

        override fun newArray(size: Int): Array<ImageNewsBlock?> {
            return arrayOfNulls(size)
        }
    }
}
