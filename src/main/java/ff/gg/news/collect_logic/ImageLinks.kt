/*
 * Holds a list of Media in a copy-on-write list and sorts it by ascending sortOrder only when it
 * is read. addMedia appends and marks the list unsorted. getMediaAt and getMediaList sort on the
 * next read and then clear that flag. Both the flag and the list go into a Parcel and come back in
 * the same order.
 */
package ff.gg.news.collect_logic

import android.os.Parcel
import android.os.Parcelable
import sorting.ItemComparator
import util.sortCopyOnWriteList
import java.util.concurrent.CopyOnWriteArrayList

class ImageLinks(

    private val comparator: ItemComparator<Media> = object : ItemComparator<Media> {
        /**
         * Sorts by ascending sortOrder, with equal orders comparing as 0; e.g. items with orders 3
         * and 1 compare as 1, so the item with order 1 sorts first.
         */
        override fun compare(lhs: Media, rhs: Media): Int {
            return when {
                lhs.sortOrder() > rhs.sortOrder() -> 1
                lhs.sortOrder() == rhs.sortOrder() -> 0
                else -> -1
            }
        }
    }) : Parcelable {

    private var sortPending = false

    private var mediaList: CopyOnWriteArrayList<Media> = CopyOnWriteArrayList()

    @Suppress("WeakerAccess")
    fun getMediaAt(post: Int): Media {
        if (sortPending) {
            mediaList.sortCopyOnWriteList(comparator)
            sortPending = false
        }
        return mediaList[post]
    }

    @Suppress("UNCHECKED_CAST")
    fun getMediaList(): List<Media> {
        if (sortPending) {
            mediaList.sortCopyOnWriteList(comparator)
            sortPending = false
        }
        // Returns a shallow copy, so media added later by addMedia does not appear in a list
        // already handed out.
        return mediaList.clone() as List<Media>
    }

    fun addMedia(e: Media): ImageLinks {
        sortPending = true
        mediaList.add(e)
        return this
    }

    constructor(parcel: Parcel) : this() {
        // Reads must follow writeToParcel's order, flag byte first and then the typed list; a null
        // list read back becomes an empty one.
        sortPending = parcel.readByte() != 0.toByte()
        mediaList = CopyOnWriteArrayList(parcel.createTypedArrayList(Media.CREATOR) ?: ArrayList())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (sortPending) 1 else 0)
        dest.writeTypedList(mediaList)
    }

    fun getMediaCount(): Int {
        return mediaList.size
    }

    companion object CREATOR : Parcelable.Creator<ImageLinks> {
        override fun createFromParcel(parcel: Parcel): ImageLinks {
            return ImageLinks(parcel)
        }

        override fun newArray(size: Int): Array<ImageLinks?> {
            return arrayOfNulls(size)
        }
    }

    // Only the media lists are compared, in their current order, so equal items can compare
    // unequal if one instance is still waiting to be sorted.
    override fun equals(other: Any?): Boolean {
        return when {
            other !is ImageLinks -> false
            mediaList != other.mediaList -> false
            else -> true
        }
    }
}
