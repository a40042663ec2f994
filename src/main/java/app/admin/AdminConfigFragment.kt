/*
 * An admin screen that binds a checkbox to the shared SessionFlags.enabled toggle and wires two
 * buttons. One button reopens the admin config screen through the navigator, and the other opens a
 * fixed web page. All views are looked up in onViewCreated, after the layout named by layoutId is
 * in place.
 */
package app.admin

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import app.activity.PermissionFragment
import app.di.AppComponent
import app.news.ViewIds
import app.repo.SessionFlags
import app.util.openWebPage
import ff.gg.hong.kong.news.newspaper.R

class AdminConfigFragment : PermissionFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_admin_config

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val switchButton = requireView().findViewById<AppCompatCheckBox>(ViewIds.flagCheckBox)
        // The initial state is set before the listener is attached, so showing the stored flag
        // does not call onSwitchChanged.
        switchButton.isChecked = SessionFlags.enabled

        switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(buttonView, isChecked)
        }

        requireView().findViewById<Button>(ViewIds.refreshButton).setOnClickListener { v -> onRefreshClick(v) }
        requireView().findViewById<Button>(ViewIds.resultButton).setOnClickListener {v -> onResultClick(v) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Each toggle writes through to the shared flag, so any other reader of
        // SessionFlags.enabled sees the new value.
        SessionFlags.enabled = isChecked
    }

    /**
     * Hands this fragment to the app component so its dependencies are injected.
     */
    override fun injectComponent(component: AppComponent) {
        component.injectAdminConfig(this)
    }

    private fun onRefreshClick(v: View?) {
        // Uses the clicked view's context to reopen the admin config screen, which rebuilds this
        // view from the current flag.
        val context = v!!.context
        this.navigator.openAdminConfig(context)
    }

    private fun onResultClick(v: View?) {
        // The host activity serves as the context for opening the page.
        val context = activity!!

        openWebPage(
            context,
            "六合彩結果",
            "Nice",
            null,
            "https://results.example/mark-six/event/0097b4a6-610f-4320-939b-bd2dc23f83c4"
        )
    }
}
