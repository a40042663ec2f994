/*
 * Writes a FirebaseAnalytics instance into the settings activity's package-private analytics field
 * from outside the activity.
 */
package ff.gg.news;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsInjector {
    public static void setAnalytics(MyPreferenceActivity myPreferenceActivity, FirebaseAnalytics analytics) {
        myPreferenceActivity.analytics = analytics;
    }
}
