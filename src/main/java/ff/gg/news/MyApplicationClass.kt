/*
 * Sets up app-wide state when the process starts. The application object stores itself as a static
 * instance and builds its dependency component lazily. onCreate hooks the app-open ad manager into
 * activity and process lifecycle events, initialises preference and newspaper singletons and both
 * ad SDKs, and applies the stored night-mode theme. Remote config setup then runs on a background
 * coroutine after a short delay.
 */
package ff.gg.news

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import app.di.AppComponent
import app.di.AppComponentImpl
import app.di.AppModule
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.ad.AppOpenAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.newsdata.NewspaperRegistry
import app.rating.AppPreferences
import app.util.PreferenceStore
import app.util.ThemeManager
import app.util.AppPreferences.getNightMode

class MyApplicationClass : MultiDexApplication() {

	companion object {
		/**
		 * Assigned in the init block, so getInstance works as soon as the application object is
		 * constructed; reading it earlier throws UninitializedPropertyAccessException.
		 */
		private lateinit var instance: MyApplicationClass
		fun getInstance(): MyApplicationClass {
			return MyApplicationClass.instance
		}
	}

	/**
	 * LazyThreadSafetyMode.NONE does no locking, so the first access must not race across threads
	 * or the component could be built more than once.
	 */
	val appComponent: AppComponent by lazy(LazyThreadSafetyMode.NONE) {
		AppComponentImpl.builder()
				.appModule(AppModule(this))
				.build()
	}

	/**
	 * Reads through appComponent on every access, so its first use in onCreate is what builds the
	 * component.
	 */
	private val appOpenAdManager: AppOpenAdManager
		get() = appComponent.appOpenAdManager

	init {
		instance = this
	}

	private lateinit var sdkManager : AppPreferences

	override fun onCreate() {
		super.onCreate()
		// The same manager object receives both per-activity callbacks and process-wide foreground
		// and background events.
		registerActivityLifecycleCallbacks(appOpenAdManager)
		ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenAdManager)
		sdkManager = AppPreferences.getInstance()
		sdkManager.init(this)
		NewspaperRegistry.getInstance().init(this)

		Logger.log("Init Mobile Ads Sdks")
		MobileAds.initialize(this)
		val appId = "YOUR_MOPUB_AD_UNIT_ID"
		val sdkConfiguration: SdkConfiguration = SdkConfiguration.Builder(appId).build()

		MoPub.initializeSdk(this, sdkConfiguration) { onMoPubInitialized() }
		applyConsentDefaults()

		val job = SupervisorJob()
		val coroutineScope = CoroutineScope(Dispatchers.Default + job)
		// onCreate returns without waiting; after a 100 ms delay, remote config is configured on
		// the Default dispatcher.
		coroutineScope.launch {
			delay(100)
			setupRemoteConfig()
		}
	}

	private fun setupRemoteConfig() {
		val configSettings = remoteConfigSettings {
			// 3600 seconds means a fetch made within one hour of the last one is answered from the
			// cache.
			minimumFetchIntervalInSeconds = 3600
		}
		Firebase.remoteConfig.apply {
			setConfigSettingsAsync(configSettings)
			setDefaultsAsync(R.xml.remote_config_defaults)
			// The fetch result is only logged; activated values are read elsewhere through
			// Firebase.remoteConfig.
			fetchAndActivate().addOnCompleteListener { task -> onRemoteConfigFetched(task) }
		}
	}

	private fun onRemoteConfigFetched(task: Task<*>) {
		Logger.log("onCompleteFetch Remote Config result: ${task.isSuccessful}")
	}

	private fun applyConsentDefaults() {
		// Applies the theme according to the stored night mode setting.
		ThemeManager.applyTheme(PreferenceStore.getInstance().getValue(getNightMode()) == true)

	}

	/**
	 * Called when MoPub SDK initialization is complete.
	 */
	private fun onMoPubInitialized() {
		Logger.log("MoPub onInitializationFinished")
	}



}
