/*
 * Waits for each registry source to be initiated, then loads and parses its category pages and
 * articles from the servers started before the class. It checks one source end to end, the first
 * category of every source, the list rules of particular sources, and the failures on a missing or
 * unreadable page.
 */
package app.feeds

import app.newsdata.NewspaperRegistry
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import newsfeed.FeedConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.StandInServers

/**
 * The sources read the sample pages of the sites' stand-in server (stubs/sites) the way the app's
 * use cases call them: loadFeedPageAsync and parseFeed for a category, loadFeedPage and
 * parseFeedUnit for an article.
 */
@RunWith(RobolectricTestRunner::class)
class FeedSourcesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startSites() = StandInServers.start()
    }

    private fun feed(id: String): FeedConfig {
        val feed = NewspaperRegistry.getInstance().newspapers[id]!!
        // Polls up to 100 times at 100 ms, about ten seconds, for the feed to finish initiating;
        // the feed is returned either way, so a slow one fails later in the test.
        for (i in 0 until 100) if (!feed.feedInitiated) Thread.sleep(100)
        return feed
    }

    private fun load(feed: FeedConfig, category: NewspaperCategory = feed.newspaperCategories[0]): ParseFeedResponse =
        feed.parseFeed(feed.loadFeedPageAsync(category.url)?.body ?: "", ParsingFeedConfig(feed, category, category.url, null))

    private fun open(feed: FeedConfig, unit: NewsUnit): ParseNewsResponse =
        feed.parseFeedUnit(feed.loadFeedPage(unit.link)?.body ?: "", unit, ParsingConfigPro(feed.baseUrl, null))

    @Test
    fun sourceLoadsACategoryAndAnArticle() {
        val hkej = feed("hongkongeconomicjounal")
        val unit = load(hkej).newsUnits.single()
        assertEquals("http://www2.hkej.com/article/1001", unit.link)
        val article = open(hkej, unit)
        assertTrue(article.isSuccess)
        assertTrue(unit.realContent!!.contains("信報的虛構內文") && !unit.realContent!!.contains("下一篇"))
    }

    @Test
    fun everySourceInTheRegistryLoadsItsFirstCategoryAndAnArticle() {
        // Collects the ids whose check fails, so one failure message lists every broken source at
        // once.
        val failed = NewspaperRegistry.getInstance().newspapers.keys.filter { id ->
            val feed = feed(id)
            // When the first category has subcategories, its first subcategory is loaded instead.
            val list = load(feed, feed.newspaperCategories[0].let { it.subCategories.firstOrNull() ?: it })
            val unit = list.newsUnits.firstOrNull()
            // SCMP opens articles in a web view and video items play their video.
            val articleOk = unit == null || unit.hasContent() || unit.videoLink != null || id == "SCMP" || open(feed, unit).isSuccess
            // A source passes when its list parsed, its first item has a title and its article
            // check holds; an empty list passes the article check but fails on the missing title.
            !(list.isSuccess && unit?.title != null && articleOk)
        }
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun sourceSpecificListRules() {
        val rthk = feed("RTHK")
        assertEquals(2, load(rthk, rthk.newspaperCategories.first { it.name == "總覽" }).newsUnits.size)
        assertEquals(listOf("港台財經樣本"), load(rthk, rthk.newspaperCategories.first { it.name == "財經" }).newsUnits.map { it.title })
        // a news under two categories shows under each
        assertEquals(listOf("港台本地樣本", "港台財經樣本"), load(rthk, rthk.newspaperCategories.first { it.name == "本地" }).newsUnits.map { it.title })
        assertEquals(1, load(feed("CNBC")).newsUnits.size)
        assertEquals("https://www.metrodaily.hk/2026/12/article001", load(feed("metro")).newsUnits.single().link)
        assertEquals("http://video.example.test/ad720.mp4", load(feed("apple daily video")).newsUnits.single().videoLink)
        assertEquals(listOf("要聞", "港聞"), feed("thestandard").newspaperCategories.map { it.name })
        assertEquals(listOf("香港"), feed("bastillepost").newspaperCategories.map { it.name })
        val hkfp = feed("Hong Kong Free Press")
        assertEquals(listOf("Sample HKFP China report"), load(hkfp, hkfp.newspaperCategories.first { it.name == "China" }).newsUnits.map { it.title })
    }

    @Test
    fun missingPageAndUnreadablePageGiveFailures() {
        val mingPao = feed("news.mingpao")
        val missing = mingPao.loadFeedPageAsync("http://newsapp.mingpao.test/none")!!
        // A missing page still gives a response object, with a null body and the 404 status code.
        assertNull(missing.body)
        assertEquals(404, missing.code)
        // A page that is not JSON does not parse successfully.
        assertFalse(mingPao.parseFeed("<html>not json</html>", ParsingFeedConfig(mingPao)).isSuccess)
    }
}
