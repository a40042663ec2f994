/*
 * Two static setters that write adapters into fields of a VideoFeedFragment: injectHeader stores
 * its adapter in injector and injectFooter stores its adapter in videoFeedAdapter; neither
 * validates its input.
 */
package app.videofeed;

public final class KernelInjector {
    public static void injectHeader(
            VideoFeedFragment videoFeedFragment,
            MaxAdapter feed) {
            videoFeedFragment.injector = feed;
    }


    public static void injectFooter(
            VideoFeedFragment videoFeedFragment,
            MoPubAdapter feed) {
            videoFeedFragment.videoFeedAdapter = feed;
    }
}
