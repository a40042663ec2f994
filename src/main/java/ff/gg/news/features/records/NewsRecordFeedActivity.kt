/*
 * Hosts a records fragment and an action-bar spinner for picking a newspaper. The fragment is
 * built lazily from the "mode" extra and the feed id of a fixed default feed config. The spinner
 * lists every registry newspaper by name. Picking one changes the action-bar logo and writes that
 * feed id into the fragment view model's modeLiveData. If the fragment has not been created yet,
 * the write waits until its first ON_RESUME.
 */
package ff.gg.news.features.records

import app.activity.NavigableActivity
import android.content.Context
import android.content.Intent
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
import app.di.AppComponent
import app.feeds.AppleDailyNewspaper
import ff.gg.hong.kong.news.newspaper.R
import logging.Logger
import app.newsdata.NewspaperRegistry
import newsfeed.FeedConfig
import news.records.NewsRecordFragment
import news.records.NewsRecordMode

class NewsRecordFeedActivity : NavigableActivity() {
    /**
     * Only ever set at its declaration, so maxAdEnabled always returns true.
     */
    private var enabled: Boolean = true

    /**
     * Deferred so that intent and newspaper are read only when the fragment is first needed, after
     * construction.
     */
    private val fragmentLazy = lazy {
        NewsRecordFragment.newInstance(newspaper.feedId, null, intent.getSerializableExtra("mode") as NewsRecordMode)
    }

    private val fragment by fragmentLazy

    override fun injectComponent(component: AppComponent) {
        component.injectNewsRecordFeed(this)
    }

    override fun createFragment(): Fragment = fragment

    override val maxAdEnabled: Boolean get() = enabled

    val newspaper: FeedConfig = AppleDailyNewspaper.appleDailyNewspaper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.run {
            // An empty title leaves only the newspaper logo in the action bar.
            title = ""
            setLogo(newspaper.drawableId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_record_fragment, menu)

        val spinnerItem = menu?.findItem(R.id.item_newspapername)
        val spinner = spinnerItem?.actionView as Spinner?
        Logger.log("spinner Item $spinnerItem spinner: $spinner")

        spinner?.run {
            // Item order matches allNewspaperList, so a spinner position indexes the same registry
            // entry in onItemSelected.
            val newsAdapter = ArrayAdapter(
                    this@NewsRecordFeedActivity,
                    R.layout.item_spinner_text,
                    NewspaperRegistry.getInstance().allNewspaperList.map { newspaper -> getString(newspaper.nameId) }
            )
            newsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown_text)
            adapter = newsAdapter

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The first selection comes from the spinner's own setup, not from the user
                    if (suppressSpinnerEvent) {
                        suppressSpinnerEvent = false
                        return
                    }

                    // Same list and order as the adapter's labels, so position 2 selects the third
                    // newspaper shown.
                    val newspaper = NewspaperRegistry.getInstance().allNewspaperList[position] as FeedConfig
                    supportActionBar?.run {
                        setLogo(newspaper.drawableId)
                    }

                    val currentState = fragment.lifecycle.currentState

                    Logger.log("on spinner item selected positon: $position id: $id fragment current state: $currentState")

                    // A fragment still in INITIALIZED has not been created, so its view model is
                    // not yet ready to take the new feed id.
                    if (currentState == Lifecycle.State.INITIALIZED) {
                        // The observer fires on the first ON_RESUME and then removes itself, so
                        // later resumes do not reapply the selection.
                        fragment.lifecycle.addObserver(object : LifecycleObserver {
                            @Suppress("UNUSED")
                            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                            fun connectListener() {
                                Logger.log("listen news record fragmnet on resume")
                                // copy keeps the rest of the current mode value and replaces only
                                // first with the chosen feed id; modeLiveData must already hold a
                                // value here.
                                fragment.viewModel.modeLiveData.value = fragment.viewModel.modeLiveData.value!!.copy(first = newspaper.feedId)
                                fragment.lifecycle.removeObserver(this)
                            }
                        })
                    } else {
                        Logger.log("set newsppaer id value as ${newspaper.feedId}")
                        // Fragment already past creation, so the feed id is applied at once and
                        // its observers see the change.
                        fragment.viewModel.modeLiveData.value = fragment.viewModel.modeLiveData.value!!.copy(first = newspaper.feedId)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    Logger.log("onNothingSelected")
                }
            }


        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Starts true so the first onItemSelected call is skipped; that call clears it, and every
     * later selection is applied.
     */
    private var suppressSpinnerEvent: Boolean = true

    companion object {
        fun newIntent(context: Context, mode: NewsRecordMode) =
                Intent(context, NewsRecordFeedActivity::class.java).apply {
                    putExtra("mode", mode)
                }
    }
}
