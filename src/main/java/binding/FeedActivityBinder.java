/*
 * Injects a PreferenceStore into the record feed activity by writing straight to its public field.
 */
package binding;

import ff.gg.news.features.ffrecords.FFNewsRecordFeedActivity;

import app.util.PreferenceStore;

public final class FeedActivityBinder {
    public static void bindFeed(FFNewsRecordFeedActivity activity, PreferenceStore preferenceStore) {
        activity.preferenceStore = preferenceStore;
    }
}
