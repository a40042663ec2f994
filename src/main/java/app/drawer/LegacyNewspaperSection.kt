/*
 * Binds each FeedConfig in newspaperConfigs to an avatar row. A tap closes the drawer, logs a
 * SELECT_CONTENT event with the feed id, and then opens that feed through the launcher.
 */
package app.drawer

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import ff.gg.hong.kong.news.newspaper.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import navigation.ActivityLauncher
import newsfeed.FeedConfig

/**
 * Drawer list of the app's own newspaper configs (used when the server's newspaper list is off);
 * a row opens that newspaper's feed at its first category.
 */
class LegacyNewspaperSection(
        private val navigator: ActivityLauncher,
        sectionedRecyclerViewAdapter: SectionedRecyclerViewAdapter,
        private val drawerLayoutControlCallback: DrawerLayoutControl,
        firebaseAnalytics: FirebaseAnalytics
) : DrawerSection(SectionParameters.builder().itemResourceId(R.layout.item_avatar_image_text),
        sectionedRecyclerViewAdapter, firebaseAnalytics, SectionType.NEWSPAPER) {

    /**
     * The caller replaces this list wholesale. Assigning it does not notify the adapter, so
     * whoever assigns it must refresh the list.
     */
    var newspaperConfigs: List<FeedConfig> = emptyList()

    override fun getHeaderTextRes(): Int = R.string.news

    override fun getContentItemsTotal(): Int = newspaperConfigs.size

    /**
     * Shares FFNewspaperSection's holder class, whose avatarView and textView the bind below
     * fills.
     */
    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder = FFNewspaperSection.ItemViewHolder(view!!)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as FFNewspaperSection.ItemViewHolder
        val config = newspaperConfigs[position]
        val context = holder.itemView.context
        holder.avatarView.setImageResource(config.drawableId)
        // A config's own title wins, and its name resource is used only when the title is null.
        holder.textView.text = config.title ?: context.getString(config.nameId)
        holder.itemView.setOnClickListener {
            drawerLayoutControlCallback.closeDrawer()
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                    FirebaseAnalytics.Param.CONTENT_TYPE to "newspaper",
                    FirebaseAnalytics.Param.ITEM_ID to config.feedId
            ))
            // Opens at category index 0. SINGLE_TOP with CLEAR_TOP ask Android to reuse a feed
            // screen already on the back stack and drop the screens above it, instead of stacking
            // another.
            navigator.openNewsFeedByIds(context, config.feedId, config.newspaperCategories, 0,
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
