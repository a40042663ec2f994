/*
 * Builds drawer sections into a SectionedRecyclerViewAdapter with the app component's launcher and
 * analytics, and checks their row counts, view types and collapsing. It then clicks every action
 * row that DrawerItems.create returns and records what each one opened. The control object only
 * counts closeDrawer calls, so its count shows that every row closes the drawer.
 */
package app.drawer

import android.content.Intent
import ff.gg.news.MyPreferenceActivity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.drawer.item.ActionItem
import app.drawer.item.LogoutDrawerItem
import app.drawer.item.SignInDrawerItem
import com.afollestad.materialdialogs.MaterialDialog
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.features.records.NewsRecordFeedActivity
import ff.gg.news.oldfeatures.auth.FirstTimeActivity
import ff.gg.news.oldfeatures.splash.SplashActivity
import items.DrawerItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The drawer's sections (rows, view types, collapsing, the "more" footer) and what each row kind opens. */
@RunWith(RobolectricTestRunner::class)
class DrawerSectionTest {
    private val component = (RuntimeEnvironment.getApplication() as MyApplicationClass).appComponent
    private var closed = 0
    private val control = object : DrawerLayoutControl { override fun closeDrawer() { closed++ } }

    @Test
    fun headerSectionCollapsesToItsHeaderAndExpandsAgain() {
        val adapter = SectionedRecyclerViewAdapter()
        val section = ActionSection(component.activityLauncher, adapter, control, R.string.general,
            DrawerItems.create(true, false), component.firebaseAnalytics)
        adapter.addSection("general", section)
        // Nine positions: the header at 0 and eight rows after it, where view type 0 is the header
        // and 2 is a row.
        assertEquals(9, adapter.itemCount)
        assertEquals(listOf(0, 2, 2), (0..2).map(adapter::getSectionItemViewType))
        section.collapse()
        // Collapsed, only the header is left.
        assertEquals(1, adapter.itemCount)
        section.expand()
        // After expanding, the last of the nine positions belongs to the section again.
        assertSame(section, adapter.getSectionForPosition(8))
        // The first argument decides the last row: true ends the list with sign-in, false with
        // logout.
        assertTrue(DrawerItems.create(true, false).last() is SignInDrawerItem)
        assertTrue(DrawerItems.create(false, false).last() is LogoutDrawerItem)
    }

    @Test
    fun newspaperSectionShowsTenUntilItsFooterIsTapped() {
        val adapter = SectionedRecyclerViewAdapter()
        val section = FFNewspaperSection(component.activityLauncher, adapter, control, component.firebaseAnalytics)
        adapter.addSection("newspaper", section)
        section.newspapers = (1..12).map { FFNewspaper("id$it", "Paper $it", null, emptyList()) }
        // Twelve newspapers show as ten rows plus a footer at position 10 with view type 1, with
        // no header row.
        assertEquals(11, adapter.itemCount)
        assertEquals(1, adapter.getSectionItemViewType(10))
        section.expand()
        // Expanded, all twelve rows and the footer make 13.
        assertEquals(13, adapter.itemCount)
    }

    @Test
    fun eachDrawerRowClosesTheDrawerAndOpensItsScreen() {
        // The activity is only created, not set up; a themed instance is enough as the context of
        // the clicked views.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get().apply { setTheme(R.style.AppTheme) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val opened = DrawerItems.create(true, false).filterIsInstance<ActionItem>().map { item ->
            item.onClick(View(activity), component.activityLauncher, control)
            // A start may be recorded on the activity or on the application, so both are checked.
            val intent = shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity
            // Each row is named by the started component, else by the intent's action, else as a
            // dialog when the latest dialog is a MaterialDialog.
            intent?.component?.className ?: intent?.action ?: (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let { "dialog" }
        }
        assertEquals(8, closed)
        // In the sites' mode both records rows open the local records.
        assertEquals(listOf(NewsRecordFeedActivity::class.java.name, NewsRecordFeedActivity::class.java.name, MyPreferenceActivity::class.java.name, "dialog",
            Intent.ACTION_CHOOSER, "dialog", Intent.ACTION_VIEW, FirstTimeActivity::class.java.name), opened)
        LogoutDrawerItem().onClick(View(activity), component.activityLauncher, control)
        val logout = shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity
        assertEquals(SplashActivity::class.java.name, logout.component?.className)
        // Logout opens the splash with FLAG_ACTIVITY_CLEAR_TASK set, so the earlier task is
        // cleared.
        assertTrue(logout.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
