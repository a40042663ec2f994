package ff.gg.news;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sets MyPreferenceActivity's package-private fields for the hand-written AppComponentImpl, which
 * lives in another package.
 */
public final class MyPreferenceActivity_MembersInjector {
    private MyPreferenceActivity_MembersInjector() {}

    public static void injectFirebaseAnalytics(MyPreferenceActivity instance, FirebaseAnalytics analytics) {
        instance.analytics = analytics;
    }
}
