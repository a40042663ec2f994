/*
 * Injects the adapter into the feed fragment by assigning its field directly.
 */
package binding;

public final class ListenerBinder {
    public static void bindListener(NewsFeedFragment2 feedFragment, NewsFeedAdapter2 feedListener) {
        feedFragment.adapter = feedListener;
    }
}
