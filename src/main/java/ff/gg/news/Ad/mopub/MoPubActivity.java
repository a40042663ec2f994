package ff.gg.news.Ad.mopub;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import ff.gg.hong.kong.news.newspaper.R;

/**
 * Hosts one MoPub banner and only logs its callbacks.
 */
public class MoPubActivity extends AppCompatActivity implements MoPubView.BannerAdListener {

	private MoPubView bannerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mopub);

		// Find the MoPubView and load a banner ad
		bannerView = (MoPubView) findViewById(R.id.adview);
		// Puts the banner in test mode.
		bannerView.setTesting(true);
		bannerView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		bannerView.loadAd();

		// The listener is attached after loadAd is called, so this activity only receives
		// callbacks delivered after this line.
		bannerView.setBannerAdListener(this);
	}

	//----------------------------------------------------------------------------------------------
	// Activity Lifecycle
	//----------------------------------------------------------------------------------------------
	/*
	 * Cleans up the MoPubView when the Activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// The banner is destroyed before super.onDestroy, while the activity is still valid.
		bannerView.destroy();
		super.onDestroy();
	}

	//----------------------------------------------------------------------------------------------
	// Banner Listener Callbacks
	//----------------------------------------------------------------------------------------------

	/*
	 * Sent when a banner has successfully retrieved an ad.
	 */
	@Override
	public void onBannerLoaded(MoPubView banner) {
		logging.Logger.log("onBannerLoaded");
	}

	/*
	 * Sent when a banner has failed to retrieve an ad.
	 */
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// Only the error code is logged; no retry is made.
		logging.Logger.log("onBannerFailed code: %s", errorCode);
	}

	/*
	 * Sent when the banner is clicked.
	 */
	@Override
	public void onBannerClicked(MoPubView banner) {
		logging.Logger.log("onBannerClicked: banner: %s", banner);
	}

	/*
	 * Sent when the banner has expanded in response to a user click.
	 */
	@Override
	public void onBannerExpanded(MoPubView banner) {
		logging.Logger.log("onBannerExpanded");
	}

	/*
	 * Sent when the banner has collapsed from an expanded state back to its
	 * original size.
	 */
	@Override
	public void onBannerCollapsed(MoPubView banner) {
		logging.Logger.log("onBannerCollapsed");
	}
}
