/*
 * Describes a newspaper and its categories, and ties a per-newspaper display preference to the
 * shared PreferenceStore under a key built from the id. Reads of the preference always go to the
 * store. A SharedPreferences listener, registered when the object is built, pushes the new value
 * into a LiveData whenever that key changes. Setting a different feed display mode writes an
 * updated preference, which fires that listener. Only id, name, icon and categories travel through
 * a Parcel.
 */
package ff.gg.news.core.model

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import ff.gg.news.features.newsfeed.NewsFeedAdapter.FeedDisplayMode
import logging.Logger
import app.util.CacheKey
import app.util.PreferenceStore

data class FFNewspaper(
        val id: String,
        val name: String,
        val iconImage: Image?,
        val categories: List<FFNewspaperCategory>
) : Parcelable {

    /**
     * Called for every preference change; only this newspaper's key updates the LiveData, and it
     * uses value rather than postValue, so it relies on running on the main thread.
     */
    private val preferenceChangedListener = SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
        if (s == getSaveKeyString()) {
            _newspaperPreferenceLive.value = getNewspaperPref()
        }
    }

    private val _newspaperPreferenceLive: MutableLiveData<NewspaperPreference> = MutableLiveData<NewspaperPreference>()
    val newspaperPreferenceLive: LiveData<NewspaperPreference>
        get() = _newspaperPreferenceLive

    // Reads always go to the stored preference; a default is stored when reading fails
    @Suppress("MemberVisibilityCanBePrivate")
    var newspaperPreference = NewspaperPreference()
        get() {
            return try {
                getNewspaperPref()
            } catch (e: Exception) {
                e.printStackTrace()
                val defaultPreference = NewspaperPreference()
                saveNewspaperPref(defaultPreference)
                defaultPreference
            }
        }
        set(value) {
            Logger.log("Save newspaper preference $value")
            // The backing field is set but never read, since the getter always goes to the store.
            field = value
            saveNewspaperPref(value)
        }

    @Suppress("WeakerAccess")
    var feedDisplayDisplayMode: FeedDisplayMode = FeedDisplayMode.values()[newspaperPreference.feedDisplayModeOrdinal]
        set(value) {
            Logger.log("feedDisplayDisplayMode value: $value")
            // Assigning the mode already held skips the store write.
            if (value != field) {
                newspaperPreference = newspaperPreference.copy(value.ordinal)
            }
            field = value
        }

    init {
        PreferenceStore.getInstance().getPrefs().registerOnSharedPreferenceChangeListener(preferenceChangedListener)
    }

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(Image::class.java.classLoader),
            parcel.createTypedArrayList(FFNewspaperCategory)!!)

    private fun getNewspaperPref(): NewspaperPreference {
        // Throws when the store yields null; the newspaperPreference getter catches this.
        return PreferenceStore.getInstance().getValue(getNewspaperPrefSaveKey())!!
    }

    private fun saveNewspaperPref(newspaperPreference: NewspaperPreference): Boolean {
        val preferenceStore = PreferenceStore.getInstance()
        return try {
            Logger.log("saveNewspaperPref $newspaperPreference")
            preferenceStore.writeValue(getNewspaperPrefSaveKey(), newspaperPreference)
            true
        } catch (e: Exception) {
            // A failed write removes the stored entry and reports false; the callers in this class
            // ignore the result.
            preferenceStore.removeAndGet(getNewspaperPrefSaveKey())
            false
        }
    }

    /**
     * Builds a new CacheKey on every call from the NewspaperPreference type, the per-id key string
     * and a factory for a default preference.
     */
    fun getNewspaperPrefSaveKey() = CacheKey(NewspaperPreference::class.java,
            getSaveKeyString(),
            -1L,
            { NewspaperPreference() },
            object : TypeToken<NewspaperPreference?>() {}
    )

    fun getSaveKeyString() = "${id}_newspaper_preference"

    @Suppress("WeakerAccess")
    fun iterateDisplayMode() {
        // Moves to the next mode and wraps to the first; e.g. with three modes, ordinal 2 goes to
        // 0.
        feedDisplayDisplayMode =
                if (feedDisplayDisplayMode.ordinal + 1 == FeedDisplayMode.values().size)
                    FeedDisplayMode.values()[0]
                else
                    FeedDisplayMode.values()[feedDisplayDisplayMode.ordinal + 1]
    }

    /**
     * The preference and display mode are not parcelled; they are read from the store again when
     * the Parcel constructor runs the init block.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeParcelable(iconImage, flags)
        dest.writeTypedList(categories)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FFNewspaper> {
        override fun createFromParcel(parcel: Parcel): FFNewspaper {
            return FFNewspaper(parcel)
        }

        override fun newArray(size: Int): Array<FFNewspaper?> {
            return arrayOfNulls(size)
        }
    }
}
