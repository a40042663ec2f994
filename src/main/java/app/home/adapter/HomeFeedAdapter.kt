/*
 * A RecyclerView adapter for a home screen with two card kinds: newspaper groups, shown as a
 * flexbox of circular icon-plus-title entries, and a weather card. The caller replaces the whole
 * items list or asks for targeted rebinds through the refresh and weather methods; those methods
 * change nothing in the list structure and only trigger onBindViewHolder again. Taps on a
 * newspaper entry either open a feed directly or go through a FeedConfig check that can show a
 * category dialog. Each opening of a feed first logs a SELECT_CONTENT analytics event. The
 * location button on the weather card forwards to the optional PermissionFragment listener.
 */
package app.home.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.news2.createNewspaperCategoryDialog
import app.newsdata.NewspaperRegistry
import app.ui.extensions.ToastUtils
import app.util.parseDate
import app.weather.WeatherIconMap
import com.bumptech.glide.Glide
import com.github.abdularis.civ.AvatarImageView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.WeatherInfo
import home.items.HomeItem
import home.items.NewspaperGroupHomeItem
import home.items.WeatherHomeItem
import java.text.SimpleDateFormat
import logging.Logger
import navigation.ActivityLauncher
import newsfeed.FeedConfig

class HomeFeedAdapter(
    private val navigator: ActivityLauncher,
    private val analytics: FirebaseAnalytics
) : RecyclerView.Adapter<HomeFeedAdapter.HomeViewHolder>() {
    /**
     * Only these two view types are produced; every item that is not a NewspaperGroupHomeItem is
     * given the weather card type.
     */
    companion object {
        const val VIEW_TYPE_NEWS_GROUP = 1
        const val VIEW_TYPE_WEATHER_CARD = 3
    }
    /**
     * Only used for its requestPermissionsIfNeeded call; while null, tapping the location button
     * does nothing.
     */
    var listener: PermissionFragment? = null

    var items: List<HomeItem> = emptyList()
        set(value) {
            field = value
            // Assigning a new list rebinds every row, so item-level updates should go through the
            // notify and refresh methods instead.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is NewspaperGroupHomeItem -> VIEW_TYPE_NEWS_GROUP
            else -> VIEW_TYPE_WEATHER_CARD
        }
    }

    /**
     * Mutates each WeatherHomeItem in the current list rather than replacing it, then rebinds just
     * those rows.
     */
    fun updateWeather(weatherInfo: WeatherInfo) {
        items.forEachIndexed { index, item ->
            if (item is WeatherHomeItem) {
                item.weatherInfo = weatherInfo
                notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val context = holder.itemView.context
        val inflater = LayoutInflater.from(context)
        val homeItem = items[position]
        // Binding only happens when the item and holder types agree; an item of any other type
        // gets a weather holder but nothing is written to it.
        if (homeItem is NewspaperGroupHomeItem && holder is NewsGroupViewHolder) {
            holder.headerView.setText(context.getString(homeItem.headerResInt))
            // Recycled holders still contain entries from their previous item, so the container is
            // cleared before inflating new ones.
            holder.flexboxContainer.removeAllViews()
            // When the item carries loaded FFNewspaper objects, those are shown; otherwise the
            // item falls back to ids that are resolved through NewspaperRegistry.
            if (homeItem.ffNewspapers.isNotEmpty()) {
                homeItem.ffNewspapers.forEachIndexed { _, ffNewspaper ->
                    val view = inflater.inflate(R.layout.item_home_like_circular_image_title, holder.flexboxContainer, false)
                    val imageView = view.findViewById<AvatarImageView>(R.id.avatar_image_view)
                    Glide.with(imageView).load(ffNewspaper.iconImage?.url).into(imageView)
                    val titleView = view.findViewById<TextView>(R.id.text_view_name)
                    titleView.text = ffNewspaper.name
                    holder.flexboxContainer.addView(view)
                    // The card and its image both lead to openNewspaper, so a tap anywhere on the
                    // entry gives the same result.
                    view.setOnClickListener { onNewspaperImageClick(ffNewspaper, this, context, it) }
                    imageView.setOnClickListener { onNewspaperTitleClick(ffNewspaper, this, context, it) }
                }
            } else {
                // An id missing from the registry still produces an entry, with a null image
                // source and null title, and its clicks do nothing because the click handlers
                // ignore a null FeedConfig.
                homeItem.newspaperIds.forEachIndexed { _, newspaperId ->
                    val newspaper = NewspaperRegistry.getInstance().newspapers[newspaperId]
                    val view = inflater.inflate(R.layout.item_home_like_circular_image_title, holder.flexboxContainer, false)
                    val imageView = view.findViewById<AvatarImageView>(R.id.avatar_image_view)
                    Glide.with(imageView).load(newspaper?.drawableId).into(imageView)
                    val titleView = view.findViewById<TextView>(R.id.text_view_name)
                    titleView.text = newspaper?.title
                    holder.flexboxContainer.addView(view)
                    view.setOnClickListener { onCircleTitleClick(newspaper, this, context, it) }
                    imageView.setOnClickListener { onCircleImageClick(newspaper, this, context, it) }
                }
            }
        } else if (homeItem is WeatherHomeItem && holder is WeatherViewHolder) {
            // The button appears only when permission is needed and no load is running, e.g.
            // requestLocationPermission true with loading true keeps it hidden.
            holder.locationButton.visibility = if (homeItem.requestLocationPermission && !homeItem.loading) View.VISIBLE else View.GONE
            holder.locationButton.setOnClickListener { this.onRefreshClick(this, it) }
            // All remaining views, the progress bar included, are written only when weatherInfo is
            // present; otherwise they keep whatever the holder showed before.
            homeItem.weatherInfo?.also { weatherInfo ->
                Logger.log("homeItem loading $homeItem")
                holder.progressBar.visibility = if (homeItem.loading) View.VISIBLE else View.GONE
                // A null temperature yields an empty string, which clears the text view.
                val tempStr = weatherInfo.temp?.run {
                    context.getString(R.string.temperature_des, toString())
                } ?: ""
                if (tempStr.isNotEmpty()) {
                    holder.infoTextView.setText(tempStr)
                } else {
                    holder.infoTextView.setText("")
                }
                // The range line needs both bounds; with only one of them present the view is
                // cleared. The maximum is passed before the minimum to the format string.
                val rangeTempStr = if (weatherInfo.tempMax != null && weatherInfo.tempMin != null) {
                    context.getString(R.string.temperature_range_des, weatherInfo.tempMax ?: "", weatherInfo.tempMin ?: "")
                } else {
                    ""
                }

                if (rangeTempStr.isNotEmpty()) {
                    holder.minMaxTempView.setText(rangeTempStr)
                } else {
                    holder.minMaxTempView.setText("")
                }

                val windSpeed = weatherInfo.windSpeed
                val gustSpeed = weatherInfo.gustSpeed
                val humidity = weatherInfo.rh
                // Wind is shown only when both speeds are present and above zero, e.g. windSpeed
                // 12 with gustSpeed 0 gives an empty string.
                val info2 = if (windSpeed != null && windSpeed > 0 && gustSpeed != null && gustSpeed > 0) {
                    context.getString(R.string.wind_speed_des, windSpeed.toString(), gustSpeed.toString())
                } else {
                    ""
                }
                val info3 = if (humidity != null) {
                    context.getString(R.string.humidity_des, humidity.toString())
                } else {
                    ""
                }
                // Joins wind and humidity with one space only when both exist: "A" and "B" give "A
                // B", while only "B" gives "B".
                var otherInfoStr = ""
                if (info2.isNotEmpty()) {
                    otherInfoStr += info2
                }
                if (info3.isNotEmpty()) {
                    if (otherInfoStr.isNotEmpty()) {
                        otherInfoStr += " "
                    }
                    otherInfoStr += info3
                }
                holder.otherInfo2View.setText(otherInfoStr)

                val rainFall = weatherInfo.rainfall
                // Unlike wind, a rainfall of zero is still shown, since the only test is for null.
                val info4 = if (rainFall != null) {
                    context.getString(R.string.rain_des, rainFall.toString())
                } else {
                    ""
                }
                Logger.log("info3: $info4 rainFall: $rainFall raindDesc: $info4")
                holder.otherInfo3View.setText(info4)
                // Only the last weather code picks the icon; a code with no entry in
                // WeatherIconMap leaves the previous image in place.
                if (weatherInfo.weatherCodes.isNotEmpty()) {
                    val lastCode = weatherInfo.weatherCodes.last()
                    val rid = WeatherIconMap.icons[lastCode]
                    if (rid != null) {
                        Glide.with(holder.weatherIcon).load(rid).into(holder.weatherIcon)
                    }
                }
                // Uses the device's default locale and time zone, and a new formatter is built on
                // every bind.
                val timeFormat = SimpleDateFormat("HH:mm")
                var updateAtStr = ""
                // If parseDate returns null, no time text is added and only the station name, if
                // any, is shown.
                parseDate(weatherInfo.updatedAt)?.also {
                    updateAtStr = context.getString(R.string.update_at, timeFormat.format(it))
                }
                // The station name follows the time after one space, e.g. time "X" and station "Y"
                // give "X Y"; with no time it is just "Y".
                weatherInfo.station?.let { station ->
                    if (updateAtStr.isNotEmpty()) updateAtStr = "$updateAtStr "
                    updateAtStr += station.name
                }

                holder.updateAtView.setText(updateAtStr)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than VIEW_TYPE_NEWS_GROUP inflates the weather card layout.
        return if (viewType == VIEW_TYPE_NEWS_GROUP) {
            val view = inflater
                .inflate(R.layout.item_news_group, parent, false)
            NewsGroupViewHolder(view)
        } else {
            val view = inflater
                .inflate(R.layout.item_weather_card, parent, false)
            WeatherViewHolder(view)
        }
    }
    /**
     * Rebinds only group rows whose header is R.string.news; the predicate is evaluated only for
     * those rows because the && stops early.
     */
    fun refreshNews(predicate: (NewspaperGroupHomeItem) -> Boolean) {
        items.forEachIndexed { index, homeItem ->
            if (homeItem is NewspaperGroupHomeItem && homeItem.headerResInt == R.string.news && predicate.invoke(
                    homeItem
                )
            ) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Same as refreshNews, but for groups headed by R.string.online_news.
     */
    fun refreshOnlineNews(predicate: (NewspaperGroupHomeItem) -> Boolean) {
        items.forEachIndexed { index, homeItem ->
            if (homeItem is NewspaperGroupHomeItem && homeItem.headerResInt == R.string.online_news && predicate.invoke(
                    homeItem
                )
            ) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Same as refreshNews, but for groups headed by R.string.other_news.
     */
    fun refreshOtherNews(predicate: (NewspaperGroupHomeItem) -> Boolean) {
        items.forEachIndexed { index, homeItem ->
            if (homeItem is NewspaperGroupHomeItem && homeItem.headerResInt == R.string.other_news && predicate.invoke(
                    homeItem
                )
            ) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Lets the caller mutate each WeatherHomeItem, for example its loading or permission flags,
     * and then rebinds that row so the card reflects the change.
     */
    fun notifyWeatherChanged(action: (WeatherHomeItem) -> Unit) {
        items.forEachIndexed { index, item ->
            if (item is WeatherHomeItem) {
                action.invoke(item)
                Logger.log("notifyItemChanged: $index $item")
                notifyItemChanged(index)
            }
        }
    }

    /**
     * A null FeedConfig, which comes from an id not found in the registry, makes the tap a no-op.
     */
    private fun onCircleImageClick(
        feedConfig: FeedConfig?,
        adapter: HomeFeedAdapter,
        context: Context,
        view: View
    ) {
        feedConfig?.also {
            adapter.showNewspaper(context, it)
        }
    }

    private fun onCircleTitleClick(
        feedConfig: FeedConfig?,
        adapter: HomeFeedAdapter,
        context: Context,
        view: View
    ) {
        feedConfig?.also {
            adapter.showNewspaper(context, it)
        }
    }

    /**
     * Delegates to the listener with a null-safe call, so no action is taken when no listener is
     * attached.
     */
    private fun onRefreshClick(
        adapter: HomeFeedAdapter,
        view: View
    ) {
        adapter.listener?.requestPermissionsIfNeeded()
    }

    private fun onNewspaperImageClick(
        ffNewspaper: FFNewspaper,
        adapter: HomeFeedAdapter,
        context: Context,
        view: View
    ) {
        adapter.openNewspaper(context, ffNewspaper)
    }

    private fun onNewspaperTitleClick(
        ffNewspaper: FFNewspaper,
        adapter: HomeFeedAdapter,
        context: Context,
        view: View
    ) {
        adapter.openNewspaper(context, ffNewspaper)
    }

    /**
     * Records the analytics event before navigating, and always opens the feed at index 0.
     */
    private fun openNewspaper(
        context: Context,
        ffNewspaper: FFNewspaper
    ) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "newspaper")
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ffNewspaper.id)
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        navigator.openNewsFeed(context, ffNewspaper, 0)
    }

    private fun showNewspaper(context: Context, feedConfig: FeedConfig) {
        Logger.log("newspaper $feedConfig ${feedConfig.hasCategoryContent()}")
        // An uninitiated feed is not opened: the user gets a retry toast, initiation is scheduled,
        // and no analytics event is logged.
        if (!feedConfig.feedInitiated) {
            ToastUtils.showShortToastRes(context, R.string.error_occured_plz_retry_later)
            feedConfig.scheduleInitiation(false, context)
            return
        }
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "newspaper")
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, feedConfig.feedId)
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        // Feeds with category content open a chooser dialog; others go straight to the feed at
        // index 0.
        if (feedConfig.hasCategoryContent()) {
            createNewspaperCategoryDialog(
                context,
                navigator,
                feedConfig.feedId,
                feedConfig.newspaperCategories
            ).show()
        } else {
            navigator.openNewsFeedByIds(
                context,
                feedConfig.feedId,
                feedConfig.newspaperCategories,
                0
            )
        }
    }

    /**
     * Common base type so the adapter's single generic holder type covers both card layouts.
     */
    open class HomeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Looks up the header and flexbox container once, when the holder is created, so binding does
     * not repeat findViewById.
     */
    class NewsGroupViewHolder(view: View) : HomeViewHolder(view) {
        private val cardView: CardView = view.findViewById(R.id.card_view)
        val headerView: TextView = view.findViewById(R.id.text_view_header)
        val flexboxContainer: FlexboxLayout = view.findViewById(R.id.flexbox_container)
    }

    /**
     * Caches every view of the weather card that onBindViewHolder writes to.
     */
    class WeatherViewHolder(view: View) : HomeViewHolder(view) {
        private val cardView: CardView = view.findViewById(R.id.card_view)
        val infoTextView: TextView = view.findViewById(R.id.text_view_info_1)
        val weatherIcon: ImageView = view.findViewById(R.id.image_view_weather_icon)
        val minMaxTempView: TextView = view.findViewById(R.id.text_view_min_max_temp)
        val otherInfo2View: TextView = view.findViewById(R.id.text_view_weather_other_info2)
        val otherInfo3View: TextView = view.findViewById(R.id.text_view_weather_other_info3)
        val updateAtView: TextView = view.findViewById(R.id.text_view_update_at)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val locationButton: MaterialButton = view.findViewById(R.id.button_request_location_permission)

    }

}
