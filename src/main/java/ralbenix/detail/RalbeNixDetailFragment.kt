/*
 * Shows the detail of one event in a RecyclerView, driven by the view model's event LiveData,
 * which is keyed by a uuid read from saved state or arguments. onCreate first fills the adapter
 * with loading placeholder rows, and handleRalbeNixEvent replaces them once an event arrives.
 * Events with draw results get result rows, and events without them get next-draw and lucky-number
 * rows. Admins get an extra admin row in both cases. The uuid is saved under the same key the
 * factory uses, so a recreated fragment reloads the same event.
 */
package ralbenix.detail

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.di.AppComponent
import app.ralbenix.RalbeNixAdapter
import app.news.ViewIds
import app.session.SessionManager
import unnamed.LiveDataBinder
import logging.Logger
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.marksixv2.models.AdminItem
import ff.gg.news.features.marksixv2.models.LuckyNumberItem
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.RalbeNixItemV2
import ff.gg.news.features.marksixv2.models.NextRalbeNixEventItemV2
import ff.gg.news.features.marksixv2.models.PrizeResultItem
import ff.gg.news.features.marksixv2.models.SimpleRalbeNixEventItemV2
import javax.inject.Inject

class RalbeNixDetailFragment : PermissionFragment() {

  companion object Factory {
    fun createWithUuid(uuid: String): RalbeNixDetailFragment = RalbeNixDetailFragment().apply {
      arguments = Bundle().apply {
        putString("uuid_str", uuid)
      }
    }
  }

  /**
   * Reads always return title, not any stored value.
   */
  override var screenName: String? = null
    get() = title

  private var title: String = "Mark Six Event"

  override fun injectComponent(component: AppComponent) {
    component.injectRalbeNixDetail(this)
  }

  @Inject
  lateinit var adapter: RalbeNixAdapter

  @Inject
  lateinit var authenticator: SessionManager

  lateinit var viewModel: RalbeNixDetailViewModel

  @LayoutRes
  override val layoutId: Int = R.layout.fragment_mark_six_detail

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    viewModel = ViewModelProvider(this, viewModelFactory).get(RalbeNixDetailViewModel::class.java)
    LiveDataBinder.observeValues(
      this,
      viewModel.event,
      ::handleRalbeNixEvent
    )
    // prefer saved instance state over arguments
    val bundle: Bundle? = savedInstanceState ?: arguments
    // Must run after viewModel is assigned, because restoreUuid writes viewModel.uuidInput.
    restoreUuid(bundle)

    // These placeholders have null events and loading set to true, and they stay until the first
    // event is emitted.
    val adapterItems = mutableListOf<RalbeNixItemV2>(
      SimpleRalbeNixEventItemV2(null, true, false),
      NextRalbeNixEventItemV2(null, loading = true, nextDraw = false, false),
      PrizeResultItem(null, true)
    )
    if (authenticator.isAdmin()) {
      adapterItems.add(AdminItem(null, true))
    }
    adapter.setItems(adapterItems)
  }

  /**
   * A null event is ignored, which leaves the rows already shown in place.
   */
  private fun handleRalbeNixEvent(v: RalbeNixEventV2?) {
    Logger.log("handleRalbeNixEvent $v")
    v?.let {
      // An event with non-empty draw results gets summary, next-event and prize rows. For example,
      // an event with zero results gets two rows instead, or three when the user is an admin.
      val items = if (it.ralbeNixDrawResults.isNotEmpty()) {
        val items = mutableListOf<RalbeNixItemV2>(
          SimpleRalbeNixEventItemV2(it, loading = false, false),
          NextRalbeNixEventItemV2(it, loading = false, nextDraw = false, false),
          PrizeResultItem(it, false),
        )
        if (authenticator.isAdmin()) {
          items.add(AdminItem(it, false))
        }
        items
      } else {
        // The lucky-number row gets a callback that picks fresh numbers, plus the current ids,
        // which are null until a first pick.
        val items = mutableListOf<RalbeNixItemV2>(
          NextRalbeNixEventItemV2(it, loading = false, nextDraw = true, false),
          LuckyNumberItem(it, drawSixNumbers = { viewModel.loadLuckyNumbers() }, viewModel.ids.value)
        )
        if (authenticator.isAdmin()) {
          items.add(AdminItem(it, false))
        }
        items
      }
      adapter.setItems(items)
    }
  }

  private fun restoreUuid(bundle: Bundle?) {
    // With no bundle, uuidInput is never set, so event never emits and the placeholders remain.
    bundle?.let {
      val uuid = it.getString("uuid_str")
      viewModel.uuidInput.value = uuid
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_mark_six_detail, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_item_share) {
      // Sharing only happens once an event has loaded; if the content is null, nothing is sent.
      val content = viewModel.event.value?.makeSharableContent(activity!!)
      if (content != null) {
        val sendIntent: Intent = Intent().apply {
          action = Intent.ACTION_SEND
          type = "text/plain"
          putExtra(Intent.EXTRA_TEXT, content)
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
      }
    }
    // The call always falls through to super, even after a share is handled.
    return super.onOptionsItemSelected(item)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Uses the same key as the factory, so restoreUuid finds the value on recreation.
    outState.putString("uuid_str", viewModel.uuidInput.value)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs here and not in onCreate, because requireView needs the view to exist.
    requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = adapter
    requireView().findViewById<RecyclerView>(ViewIds.recyclerView)!!.layoutManager =
      LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
  }
}
