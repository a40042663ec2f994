/*
 * Holds up to three thumbnail images, any of which may be null. It parcels them in the order
 * default, high, medium, and the parcel constructor reads them back in the same order.
 */
package ff.gg.news.features.video.models

import android.os.Parcel
import android.os.Parcelable
import ff.gg.news.core.model.Image

data class VideoThumbnailGroup(val default: Image?,
                               val high: Image?,
                               val medium: Image?) : Parcelable {
    /**
     * readParcelable returns null where writeParcelable stored a null, so missing sizes come back
     * as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<Image>(Image::class.java.classLoader),
            parcel.readParcelable<Image>(Image::class.java.classLoader),
            parcel.readParcelable<Image>(Image::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(default, flags)
        parcel.writeParcelable(high, flags)
        parcel.writeParcelable(medium, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoThumbnailGroup> {
        override fun createFromParcel(parcel: Parcel): VideoThumbnailGroup {
            return VideoThumbnailGroup(parcel)
        }

        override fun newArray(size: Int): Array<VideoThumbnailGroup?> {
            return arrayOfNulls(size)
        }
    }
}
