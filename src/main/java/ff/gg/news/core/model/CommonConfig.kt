package ff.gg.news.core.model

import kotlin.random.Random

/**
 * @property contentFeedNativeAdProbability a number between 0.0 and 1.0 determining how frequently the ad may appear
 * */
data class CommonConfig(
    val contentFeedNativeAdProbability: Float = 0.0f
) {
    /**
     * Each call rolls again, so two calls may disagree; nextFloat is below 1.0, so a probability
     * of 1.0 always shows the ad.
     */
    fun shouldShowContentFeedNativeAd(): Boolean {
        return Random.nextFloat() <= contentFeedNativeAdProbability
    }
}
