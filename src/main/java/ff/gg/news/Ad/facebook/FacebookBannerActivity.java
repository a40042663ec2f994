/*
 * Shows a 50 dp high Facebook Audience Network banner inside the activity's banner container and
 * logs each ad callback. onCreate builds the AdView, adds it to the layout, registers the listener
 * and then starts the load. onDestroy releases the view when the activity goes away.
 */
package ff.gg.news.Ad.facebook;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import ff.gg.hong.kong.news.newspaper.R;

import logging.Logger;

public class FacebookBannerActivity extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_banner);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("Facebook Banner on Error errorcode: %s msg: %s", adError.getErrorCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("Facebook banner onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("Facebook banner onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log("Facebook banner onLoggingImpression");
            }
        });
        // Loading starts only after the view is in the container and the listener is set, so every
        // callback from this load reaches the logger.
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the superclass tears the activity down, and clearing the
        // field makes a repeated call skip destroy.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }
}
