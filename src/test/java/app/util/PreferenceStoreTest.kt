/*
 * Exercises the newspaper orders stored by the process-wide PreferenceStore instance. The first
 * test saves an id list and reads it back through the registry. The second merges a stored list of
 * all newspapers with the user's chosen ones, as NewspaperOrderPrefFragment builds them.
 */
package app.util

import com.google.gson.Gson
import app.newsdata.NewspaperRegistry
import ff.gg.news.core.model.FFNewspaper
import news.order.NewspaperOrderPrefFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stored newspaper orders that the order screen, home and the drawer read. */
@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    private val store = PreferenceStore.getInstance()

    @Test
    fun localOrderKeepsItsIdsInOrderAndSkipsUnknownOnes() {
        val configs = NewspaperRegistry.getInstance().newspapers.values.take(3)
        store.saveNewspaperIds(listOf(configs[2], configs[0]))
        // Rewrites the stored JSON array so that an id the registry does not know comes first.
        // loadNewspapers must skip it and keep the saved order.
        store.writeValue(AppPreferences.getNewspaperOrder(),
            store.getValue(AppPreferences.getNewspaperOrder())!!.replace("[", "[\"gone\","))
        assertEquals(listOf(configs[2], configs[0]), store.loadNewspapers())
    }

    @Test
    fun serverOrderPutsTheUsersNewspapersFirstAndTheOthersAfterSwitchedOff() {
        // As the app gets them: decoded from the backend's JSON.
        val (a, b, c) = listOf("A", "B", "C").map { Gson().fromJson("{id:$it,name:$it,categories:[]}", FFNewspaper::class.java) }
        store.writeValue(AppPreferences.getAllNewspaperList(), listOf(a, b, c))
        store.setnewspapers(listOf(c, a))
        // The chosen newspapers come first, in the chosen order and enabled; the rest follow,
        // disabled.
        val items = NewspaperOrderPrefFragment().apply { storeManager = store }.buildNewspaperItems()!!
        assertEquals(listOf("C" to true, "A" to true, "B" to false), items.map { it.ffNewspaper.id to it.enabled })
    }
}
