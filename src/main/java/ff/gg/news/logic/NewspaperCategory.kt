/*
 * Models one node of a newspaper category tree that can move between Android components as a
 * Parcelable. Each instance carries its child categories, an optional name and url, a key prefixed
 * with the newspaper id, and a random UUID. Parceling writes these fields and reads them back,
 * recursing into the children through CREATOR. Equality compares name and UUID, so two categories
 * built separately from identical values are unequal, while a parceled copy keeps its UUID and
 * compares equal.
 */
package ff.gg.news.logic

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class NewspaperCategory : Parcelable {

    var subCategories: List<NewspaperCategory> = emptyList()
        private set
    /**
     * A fresh UUID is made for each construction; the Parcel constructor replaces it with the
     * value that was written.
     */
    private var uuid: UUID = UUID.randomUUID()
    var name: String?
        private set
    var url: String?
        private set
    val uniqueKey: String

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, subCategories, url,
     * uniqueKey, uuid. Changing one side without the other corrupts every field after it.
     */
    constructor(param: Parcel) {
        this.name = param.readString()
        this.subCategories = param.createTypedArrayList(CREATOR)!!
        this.url = param.readString()
        this.uniqueKey = param.readString()!!
        this.uuid = UUID.fromString(param.readString()!!)
    }

    constructor(
            url: String?,
            name: String?,
            uniqueKey: String,
            newspaperId: String) {
        this.name = name
        this.url = url
        this.uuid = UUID.randomUUID()
        // Example: newspaperId "n1" and uniqueKey "world" give the stored key "n1 world".
        this.uniqueKey = newspaperId + " " + uniqueKey
    }

    /**
     * Runs the four-argument constructor first, then replaces the empty default child list.
     */
    constructor(
            url: String?,
            name: String?,
            uniqueKey: String,
            newspaperId: String,
            subCategories: List<NewspaperCategory>) : this(url, name, uniqueKey, newspaperId) {
        this.subCategories = subCategories

    }

    override fun equals(other: Any?): Boolean {
        if (other !is NewspaperCategory) return false
        // Only name and uuid take part; url, uniqueKey and subCategories are ignored.
        if (other.name != name) return false
        if (other.uuid != uuid) return false
        return other.name == name
    }

    override fun toString(): String {
        return "<%s name: %s url: %s>".format(
            NewspaperCategory::class.java.simpleName, name, url
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        this.writeString(this@NewspaperCategory.name)
        // Each child is written by its own writeToParcel, so nested trees are written depth first;
        // createTypedArrayList rebuilds them on the read side.
        this.writeTypedList(this@NewspaperCategory.subCategories)
        this.writeString(this@NewspaperCategory.url)
        this.writeString(this@NewspaperCategory.uniqueKey)
        this.writeString(this@NewspaperCategory.uuid.toString())
    }

    /**
     * Parcelable looks up a static field named CREATOR, which the companion object's name
     * provides; it also serves as the element creator for the child list.
     */
    companion object CREATOR : Parcelable.Creator<NewspaperCategory> {
        override fun createFromParcel(param: Parcel): NewspaperCategory {
            return NewspaperCategory(param)
        }

        override fun newArray(size: Int): Array<NewspaperCategory?> {
            return arrayOfNulls(size)
        }
    }
}
