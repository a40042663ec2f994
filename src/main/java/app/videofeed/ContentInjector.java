/*
 * Writes the given VideoFeedPagerAdapter straight into the videoFeedViewPagerAdapter field of the
 * VideoTabFragment, with no checks.
 */
package app.videofeed;

public final class ContentInjector {
    public static void injectListener(
            VideoTabFragment videoTabFragment,
            VideoFeedPagerAdapter feed) {
        videoTabFragment.videoFeedViewPagerAdapter = feed;
    }
}
