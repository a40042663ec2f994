/*
 * View holder for an admin row. It shows a progress bar while the item is loading and has two
 * buttons that open send dialogs for the item's ralbeNixEventV2. bind refreshes the state and
 * replaces the click listeners each time. The companion handlers fetch sendRalbeNixEventUseCase,
 * and for the self button the sessionManager user's id, from the application's appComponent before
 * showing a dialog. create inflates the row layout.
 */
package app.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.news2.createSendRalbeNixDialog
import app.news2.createSendRalbeNixToUsersDialog
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.marksixv2.models.AdminItem

/**
 * Row with two buttons that open dialogs for the item's ralbeNixEventV2.
 */
class AdminItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each lookup is asserted non-null, so a layout without one of these ids fails when the holder
     * is constructed.
     */
    private val sendButton = view.findViewById<Button>(R.id.button_send_mark_six_notification)!!
    private val sendToSelfButton =
        view.findViewById<Button>(R.id.button_send_mark_six_notification_to_my_self)!!
    private val progressBar =
        view.findViewById<ProgressBar>(com.mopub.mobileads.base.R.id.progress_bar)!!

    fun bind(item: AdminItem, position: Int) {
        // GONE rather than INVISIBLE, so an idle bar takes no space in the row.
        progressBar.visibility = if (item.loading) View.VISIBLE else View.GONE

        // Only sendButton is disabled when there is no event; sendToSelfButton stays clickable,
        // and its handler does nothing in that case.
        sendButton.isEnabled = item.ralbeNixEventV2 != null
        val itemView = itemView

        val context = itemView.context

        // Listeners are replaced on every bind, so a recycled holder acts on the item it currently
        // shows.
        sendButton.setOnClickListener { sendNotification(item, this, context, it) }
        sendToSelfButton.setOnClickListener { sendNotificationToSelf(item, context, it) }

    }

    companion object Factory {

        private fun sendNotification(
            data: AdminItem,
            holder: AdminItemViewHolder,
            context: Context,
            view: View
        ) {
            data.ralbeNixEventV2?.let { event ->
                createSendRalbeNixDialog(
                    holder.itemView.context,
                    event,
                    (context.applicationContext as MyApplicationClass).appComponent.sendRalbeNixEventUseCase
                ).show()
            }
        }

        /**
         * Nothing is shown unless there is an event and sessionManager returns a user with a
         * non-null id; the dialog then targets that single id.
         */
        private fun sendNotificationToSelf(data: AdminItem, context: Context, view: View) {
            data.ralbeNixEventV2?.let { event ->
                (context.applicationContext as MyApplicationClass).appComponent.sessionManager.getUser()?.id?.let {
                    createSendRalbeNixToUsersDialog(
                        context,
                        event,
                        listOf(it),
                        (context.applicationContext as MyApplicationClass).appComponent.sendRalbeNixEventUseCase
                    ).show()
                }
            }
        }

        /**
         * attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
         * only so layout params are built for it.
         */
        fun create(parent: ViewGroup): AdminItemViewHolder {
            return AdminItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_admin_mark_six,
                    parent,
                    false
                )
            )
        }
    }
}
