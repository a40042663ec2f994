/*
 * Builds the home screen: a RecyclerView holding a weather card followed by three newspaper
 * sections, all driven by an activity-scoped WeatherViewModel. In onCreate the fragment subscribes
 * to the view model's LiveData and fills the adapter from stored lists. When server news is on, it
 * also starts the three news fetches, whose results later replace each section's contents through
 * the adapter's refresh callbacks. In onViewCreated it attaches the list and pull-to-refresh
 * layout, and it loads weather if none is cached. Pull-to-refresh, a missing cached weather and a
 * granted permission all go through onPermissionsDenied, which asks the view model for weather
 * with coordinates when location is allowed and readable, and with nulls otherwise.
 */
package app.home.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.PermissionFragment
import app.config.AppConfig
import app.di.AppComponent
import app.news.ViewIds
import app.repo.SessionFlags
import app.session.SessionManager
import app.util.PreferenceStore
import app.weather.viewmodel.WeatherViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.WeatherInfo
import home.items.NewspaperGroupHomeItem
import home.items.WeatherHomeItem
import javax.inject.Inject
import logging.Logger
import unnamed.observeValues

class HomeFragment : PermissionFragment() {
    @Inject
    lateinit var callbacks: SessionManager

    @Inject
    lateinit var homeAdapter: HomeFeedAdapter

    @Inject
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    @Inject
    lateinit var storageManager: PreferenceStore

    override var screenName: String? = "Home"

    /**
     * Only coarse location is requested, and onPermissionsDenied checks this same permission
     * before it reads the device location.
     */
    override val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override val layoutId =
        ff.gg.hong.kong.news.newspaper.R.layout.fragment_home

    lateinit var homeViewModel: WeatherViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to the activity, so its LiveData survives recreation of this
        // fragment's view, which lets onViewCreated reuse an already loaded weatherInfo.
        homeViewModel = ViewModelProvider(
            activity!!, viewModelFactory
        ).get(WeatherViewModel::class.java).apply {
            // Each LiveData stream goes to one handler below, and those handlers ignore null
            // values, so a section or the weather card keeps its current state until real data
            // arrives.
            this@HomeFragment.observeValues(weatherInfo, ::handleWeatherInfo)
            this@HomeFragment.observeValues(loadingLiveData, ::handleDoing)
            this@HomeFragment.observeValues(mainNewspapers, ::handleMainNewsList)
            this@HomeFragment.observeValues(onlineNewspapers, ::handleOnlineNewsList)
            this@HomeFragment.observeValues(otherNewspapers, ::handleOtherNewsList)
        }

        homeAdapter.listener = this@HomeFragment
        Logger.log("storageManager.valueMainNewspaperList ${storageManager.getFavoriteNewspapers()}")
        Logger.log("storageManager.valueOnlineNewspaperList ${storageManager.getOnlineNewspapers()}")
        Logger.log("storageManager.valueOtherNewspaperList ${storageManager.getRecentNewspapers()}")

        // The weather item comes first, then main, online and other news. In server mode a null
        // stored list yields a loading section; for example, getOnlineNewspapers() returning null
        // gives loading = true with an empty ffNewspapers.
        homeAdapter.items = listOf(
            WeatherHomeItem(
                requestLocationPermission = !hasAllPermissions()
            ),
            buildMainNewsSection(storageManager.getFavoriteNewspapers()),
            buildOnlineNewsSection(storageManager.getOnlineNewspapers()),
            buildOtherNewsSection(storageManager.getRecentNewspapers())
        )
        // The remote config flag or SessionFlags.enabled starts the network loads, matching the
        // server mode used by the section builders.
        if (
            Firebase.remoteConfig.getBoolean("useServerNews") ||
            SessionFlags.enabled
        ) {
            // The three fetches are independent, and each result comes back through its own
            // observer (mainNewspapers, onlineNewspapers, otherNewspapers) in whatever order they
            // complete.
            homeViewModel.fetchMainNewspapers()
            homeViewModel.fetchOnlineNewspapers()
            homeViewModel.fetchOtherNewspapers()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached here rather than in onCreate because the view only exists from
        // this callback on; onCreate has already filled its items.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            adapter = homeAdapter
            layoutManager =
                LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        }

        // A custom refresh header is set only on API 19 and below; newer versions keep the
        // layout's default header.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setRefreshHeader(
                d1.b_2(view.context)
            )
        }
        // Pull-to-refresh reloads only the location and weather, not the newspaper sections.
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener {
            onPermissionsDenied()
        }

        // If the view model already holds weather, it is bound without a new request. Otherwise a
        // location and weather load starts, and its result arrives later through
        // handleWeatherInfo.
        homeViewModel.weatherInfo.value?.run {
            bindWeatherInfo(this)
        } ?: run {
            Logger.log("weatherInfo is null homeViewModel: ${this@HomeFragment.homeViewModel} fragment: ${this@HomeFragment}")
            onPermissionsDenied()
        }
    }

    private var locationRequested = false

    override fun injectComponent(component: AppComponent) {
        component.injectHome(this)
    }

    /**
     * Clears the permission prompt on the weather item and loads the weather for the location
     * through onPermissionsDenied, which rechecks the permission itself.
     */
    override fun onPermissionsGranted() {
        // The weather card stops showing its permission prompt before the weather load starts.
        homeAdapter.notifyWeatherChanged { weatherHomeItem ->
            weatherHomeItem.requestLocationPermission = false
        }
        onPermissionsDenied()
    }

    @SuppressLint("MissingPermission")
    override fun onPermissionsDenied() {
        // If the fragment has no activity, no weather is requested, but locationRequested is still
        // set below.
        activity?.run {
            if (
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                try {
                    // Starts balanced-power updates that expire after 6000 ms. The callback only
                    // logs, so the weather request itself relies on lastLocation below.
                    fusedLocationProviderClient.requestLocationUpdates(
                        LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                            .setExpirationDuration(6000)
                        ,
                        locationCallback,
                        null
                    )
                    // The cached last location can be null when the device has none, and then
                    // weather is requested without coordinates. Reading result from a failed task
                    // throws, which is caught and falls back to nulls.
                    fusedLocationProviderClient.lastLocation.addOnCompleteListener { lastLocation ->
                        try {
                            lastLocation.result.run {
                                Logger.log("location $this")
                                if (this != null) {
                                    // Coordinates are passed as their Double string forms; for
                                    // example, 22.3 becomes "22.3".
                                    homeViewModel.getWeatherInfo(
                                        latitude.toString(),
                                        longitude.toString()
                                    )
                                } else {
                                    homeViewModel.getWeatherInfo(null, null)
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            homeViewModel.getWeatherInfo(null, null)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    homeViewModel.getWeatherInfo(null, null)
                }
            } else {
                homeViewModel.getWeatherInfo(null, null)
            }
        }
        // Set on every path, including when the activity is null.
        locationRequested = true
    }

    /**
     * Receives the periodic updates from requestLocationUpdates but only logs them; the weather is
     * not updated from here.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            Logger.log("onLocationResult $locationResult")
        }
    }

    /**
     * Three cases are possible. In server mode with a null list the section is a loading
     * placeholder, and in server mode with a list it shows that list. Otherwise it uses the fixed
     * AppConfig.hongKongNewsHandles ids with no FFNewspaper entries.
     */
    private fun buildMainNewsSection(ffNewspapers: List<FFNewspaper>?) =
        if (
            Firebase.remoteConfig.getBoolean("useServerNews") ||
            SessionFlags.enabled
        ) {
            if (ffNewspapers == null) {
                NewspaperGroupHomeItem(
                    newspaperIds = emptyList(),
                    headerResInt = R.string.news,
                    loading = true,
                    ffNewspapers = emptyList(),
                )
            } else {
                NewspaperGroupHomeItem(
                    newspaperIds = emptyList(),
                    headerResInt = R.string.news,
                    ffNewspapers = ffNewspapers
                )
            }
        } else {
            NewspaperGroupHomeItem(
                newspaperIds = AppConfig.hongKongNewsHandles,
                headerResInt = R.string.news,
                ffNewspapers = emptyList(),
            )
        }

    /**
     * Same three cases as the main section, but the local-mode ids come from
     * AppConfig.localNewsHandles.
     */
    private fun buildOnlineNewsSection(ffNewspapers: List<FFNewspaper>?): NewspaperGroupHomeItem {
        storageManager.commonConfig
        return if (
            Firebase.remoteConfig.getBoolean("useServerNews") ||
            SessionFlags.enabled
        ) {
            NewspaperGroupHomeItem(
                newspaperIds = emptyList(),
                headerResInt = R.string.online_news,
                loading = ffNewspapers == null,
                ffNewspapers = ffNewspapers ?: emptyList(),
            )
        } else {
            NewspaperGroupHomeItem(
                newspaperIds = AppConfig.localNewsHandles,
                headerResInt = R.string.online_news,
                ffNewspapers = emptyList(),
            )
        }
    }

    /**
     * Same three cases as the main section, but the local-mode ids come from
     * AppConfig.globalNewsHandles.
     */
    private fun buildOtherNewsSection(ffNewspapers: List<FFNewspaper>?): NewspaperGroupHomeItem {
        storageManager.commonConfig
        return if (
            Firebase.remoteConfig.getBoolean("useServerNews") ||
            SessionFlags.enabled
        ) {
            NewspaperGroupHomeItem(
                newspaperIds = emptyList(),
                headerResInt = R.string.other_news,
                loading = ffNewspapers == null,
                ffNewspapers = ffNewspapers ?: emptyList(),
            )
        } else {
            NewspaperGroupHomeItem(
                newspaperIds = AppConfig.globalNewsHandles,
                headerResInt = R.string.other_news,
                ffNewspapers = emptyList(),
            )
        }
    }

    /**
     * The loading flag drives two views. true marks the weather item as loading and plays the
     * refresh animation, and false clears the flag and ends the refresh started by pull-to-refresh
     * or that animation.
     */
    private fun handleDoing(doing: Boolean?) {
        Logger.log("handle doing $doing")
        homeAdapter.notifyWeatherChanged { item -> item.loading = doing == true }
        if (doing == false) {
            requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).autoRefreshAnimationOnly()
        }
    }

    /**
     * A null list is ignored, so the section stays in its loading state. Otherwise, entries whose
     * id is "thestandnews" are dropped before the section is filled.
     */
    private fun handleMainNewsList(list: List<FFNewspaper>?) {
        Logger.log("handleMainNewsList, ${list?.map { it.name }}")
        list?.run {
            Logger.log("nnnnnn: ${list.map { "${it.id}, ${it.name}" }}")
            homeAdapter.refreshNews {
                it.loading = false
                it.ffNewspapers = list.filter { newspaper -> newspaper.id != "thestandnews" }
                true
            }
        }
    }

    /**
     * Unlike the main section, the online list is shown unfiltered; a null list leaves the section
     * as it is.
     */
    private fun handleOnlineNewsList(list: List<FFNewspaper>?) {
        list?.run {
            homeAdapter.refreshOnlineNews {
                it.loading = false
                it.ffNewspapers = list
                true
            }
        }
    }

    /**
     * Same handling as the online section, applied to the other-news section.
     */
    private fun handleOtherNewsList(list: List<FFNewspaper>?) {
        list?.run {
            homeAdapter.refreshOtherNews {
                it.loading = false
                it.ffNewspapers = list
                true
            }
        }
    }

    /**
     * A null value keeps the card's previous weather.
     */
    private fun handleWeatherInfo(weatherInfo: WeatherInfo?) {
        Logger.log("handle Weather info $weatherInfo")
        weatherInfo?.run {
            bindWeatherInfo(this)
        }
    }

    /**
     * Both the live observer and the cached-value path in onViewCreated bind through here, so the
     * card updates the same way either way.
     */
    private fun bindWeatherInfo(weatherInfo: WeatherInfo) {
        homeAdapter.updateWeather(weatherInfo)
    }

}
