/*
 * Shows a news feed for one newspaper at a time, picked from the stored newspaper list through a
 * spinner in the action bar. onCreate gets the RecordsViewModel, sets its mode from the launching
 * intent, then opens the first stored newspaper. Opening a newspaper puts its icon into the action
 * bar logo with Glide and then either adds a NewsFeedFragment2 tagged "ffNewsRecordFeed" or points
 * the existing fragment's query at the new newspaper id. The mode has to be set before any
 * newspaper is opened, because the new fragment is built from modeLiveData's value with a non-null
 * assertion.
 */
package ff.gg.news.features.ffrecords

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import app.activity.NavigableActivity
import com.bumptech.glide.Glide
import app.util.PreferenceStore
import app.di.AppComponent
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewspaper
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import javax.inject.Inject
import logging.Logger
import binding.FFNewsRecordMode
import binding.NewsFeedFragment2
import binding.RecordsViewModel

class FFNewsRecordFeedActivity : NavigableActivity() {
    @Inject
    lateinit var preferenceStore: PreferenceStore
    lateinit var viewModel: RecordsViewModel

    override fun createFragment(): Fragment {
        return NewsFeedFragment2()
    }

    override fun injectComponent(component: AppComponent) {
        component.injectFFNewsRecordFeed(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(RecordsViewModel::class.java)
        setModeFromIntent()

        // When the store has no newspapers, nothing is opened and the fragment container stays
        // empty.
        firstNewspaper()?.let { openNewspaper(it) }

    }

    override val maxAdEnabled = true

    // The spinner fires a selection once when it is set up; that first one is ignored.
    private var skipSelection = true
    /**
     * Gives null both when the store returns null and when its list is empty.
     */
    fun firstNewspaper(): FFNewspaper? = preferenceStore.getAllNewspapers()?.firstOrNull()

    override val defaultEnabled = false

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_record_fragment, menu)

        val spinnerItem = menu?.findItem(R.id.item_newspapername)
        val spinner = spinnerItem?.getActionView() as Spinner?
        Logger.log("spinner Item $spinnerItem spinner: $spinner")

        if (spinner != null) {
            // A null list gives an empty spinner; titles keep the store's order, so a spinner
            // position lines up with the same index in getAllNewspapers.
            val spinnerTitles = preferenceStore.getAllNewspapers()?.map { it.name } ?: emptyList()
            val adapter = ArrayAdapter(this, R.layout.item_spinner_text, spinnerTitles)
            adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_text)
            spinner.adapter = adapter

            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (skipSelection) {
                        skipSelection = false
                        return
                    }
                    // The position indexes a fresh read of the stored list, so it relies on that
                    // list still matching the titles the adapter was built from.
                    preferenceStore.getAllNewspapers()?.get(position)?.let { openNewspaper(it) }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    Logger.log("onNothingSelected")
                }

            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    private fun setModeFromIntent() {
        // The cast throws if the extra is missing or of another type, so the activity must be
        // started through newIntent.
        viewModel.modeLiveData.value = intent.getSerializableExtra(MODE_KEY) as FFNewsRecordMode
    }

    /**
     * Gives null until the first add transaction has been carried out; that decides whether
     * openNewspaper adds a fragment or updates one.
     */
    private fun findFeedFragment() =
        supportFragmentManager.findFragmentByTag("ffNewsRecordFeed") as NewsFeedFragment2?

    private fun openNewspaper(newspaper: FFNewspaper) {
        // The title is blanked so the newspaper's logo stands in for it; onLoadCleared does
        // nothing, so the last logo stays set.
        supportActionBar?.apply {
            title = ""
            Glide.with(this@FFNewsRecordFeedActivity).asBitmap().load(newspaper.iconImage?.url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        setLogo(BitmapDrawable(resources, resource))
                    }
                })
        }
        val feedFragment = findFeedFragment()
        if (feedFragment == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.fragmentContainer,
                NewsFeedFragment2.newInstance(newspaper.id, null, viewModel.modeLiveData.value!!),
                "ffNewsRecordFeed"
            )
                .commit()
        } else {
            changeFragmentNewspaperIdForFragment(feedFragment, newspaper.id)
        }
    }

    private fun changeFragmentNewspaperIdForFragment(
        fragment: NewsFeedFragment2,
        newspaperId: String
    ) {
        // While the fragment is still INITIALIZED, the change waits for its first ON_RESUME; the
        // observer then removes itself so later resumes don't set the id again.
        if (fragment.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            fragment.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun connectListener() {
                    Logger.log("listen news record fragmnet on resume")
                    // copy(first = newspaperId) swaps only the newspaper id and keeps the query's
                    // other values, and the !! throws if the query has no value yet.
                    fragment.viewModel.queryLiveData.value =
                        fragment.viewModel.queryLiveData.value!!.copy(first = newspaperId)
                    fragment.lifecycle.removeObserver(this)
                }
            })
        } else {
            Logger.log("set newspaper id value as $newspaperId")
            // For a fragment already past INITIALIZED the query is changed at once, e.g. picking
            // another spinner entry reloads the feed for that id.
            fragment.viewModel.queryLiveData.value =
                fragment.viewModel.queryLiveData.value!!.copy(first = newspaperId)
        }
    }

    companion object {
        /**
         * The same key is used for writing the mode in newIntent and reading it in
         * setModeFromIntent.
         */
        private const val MODE_KEY = "mode"
        fun newIntent(context: Context, mode: FFNewsRecordMode): Intent {
            val intent = Intent(context, FFNewsRecordFeedActivity::class.java)
            intent.putExtra(MODE_KEY, mode)
            return intent
        }
    }
}
