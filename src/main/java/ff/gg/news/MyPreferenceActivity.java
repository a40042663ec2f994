/*
 * Settings screen that inflates a preference XML resource into the shared preferences file named
 * Scannow and then adds a toolbar above the list. The app component fills in the analytics field
 * before super.onCreate, and onResume reports the screen to Firebase Analytics. Each time the
 * screen stops, onStop brings the messaging topic subscription in line with the stored premium
 * state.
 */
package ff.gg.news;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import ff.gg.hong.kong.news.newspaper.R;

import app.util.PreferenceStore;

import app.rating.AppPreferences;

import app.zenletec.RalbeNixKeys;

import logging.Logger;

public class MyPreferenceActivity extends PreferenceActivity {
    FirebaseAnalytics analytics;

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        ((MyApplicationClass)getApplication()).getAppComponent().injectPreferences(this);
        super.onCreate(savedInstanceState);
        // This must come before addPreferencesFromResource, so the inflated preferences read and
        // write the Scannow file instead of the default one.
        getPreferenceManager().setSharedPreferencesName("Scannow");
        addPreferencesFromResource(R.xml.preference_no_video_ad_choice);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Toolbar bar;
        if (Build.VERSION.SDK_INT >= 14) {

            // The list sits three levels below the LinearLayout that holds the screen. Inserting
            // the toolbar at index 0 places it above everything else in that layout.
            LinearLayout content = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar_v, content, false);
            content.addView(bar, 0);
        } else {

            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            ListView content = (ListView) rootView.getChildAt(0);

            // The older path detaches the list, adds the toolbar first, then re-adds the list with
            // top padding so its content starts below the toolbar.
            rootView.removeAllViews();

            bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar_v, rootView, false);
            rootView.addView(bar);

            int height;
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            } else {
                // This is only a fallback. The toolbar was just inflated and has not been laid
                // out, so its height is still 0 here.
                height = bar.getHeight();
            }

            content.setPadding(0, height, 0, 0);

            rootView.addView(content);
        }

        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes the settings screen.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this,"Settings",MyPreferenceActivity.class.getSimpleName());
    }

	@Override
	protected void onStop() {
		super.onStop();
		final AppPreferences appPrefs = AppPreferences.getInstance().init(this);
        appPrefs.isReady();

        // The premium flag is read from PreferenceStore after AppPreferences is initialised. True
        // subscribes to the fallback messaging topic and false unsubscribes, each time the screen
        // stops.
        final boolean valueSubscribedToRalbeNix = PreferenceStore.Companion.getInstance().getPremiumState();
        Logger.debug("valueSubscribedToRalbeNix %s",valueSubscribedToRalbeNix);
        if(valueSubscribedToRalbeNix) {
            FirebaseMessaging.getInstance().subscribeToTopic(RalbeNixKeys.INSTANCE.getRalbeNixFallbackTag());
        }else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(RalbeNixKeys.INSTANCE.getRalbeNixFallbackTag());
        }
	}
}
