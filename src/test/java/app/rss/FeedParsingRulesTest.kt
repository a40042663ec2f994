/*
 * Feeds hand-written XML and strings to RssParser, DateUtils and HttpClient and checks their
 * rules. These cover which RSS fields become content and media, that untitled items are dropped,
 * and that Atom and malformed XML still yield links. They also cover which date forms parse and
 * how the sites system property rewrites request URLs. The tests run under a plain Application
 * instead of the app's own class.
 */
package app.rss

import android.app.Application
import date.DateUtils
import net.HttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules of the shared RSS parser, date reading and the sites setting that the sources rely on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedParsingRulesTest {

    /**
     * Contains one titled item with a description, encoded content holding a script, a thumbnail
     * and a publication date. A second item has only a link. The parser's flags decide which of
     * these fields become content and media.
     */
    private val rss = """<?xml version="1.0"?><rss xmlns:content="http://purl.org/rss/1.0/modules/content/" xmlns:media="http://search.yahoo.com/mrss/"><channel>
        <item><title>One</title><link>http://a.test/1</link><description><![CDATA[<p>Short <img src="http://a.test/d.jpg"/></p>]]></description>
          <content:encoded><![CDATA[<p>Full</p><script>x()</script><img src="http://a.test/c.jpg"/>]]></content:encoded>
          <media:thumbnail url="http://a.test/t.jpg"/><pubDate>Wed, 16 Dec 2026 08:30:00 +0800</pubDate></item>
        <item><link>http://a.test/untitled</link></item></channel></rss>"""

    @Test
    fun encodedContentIsShownAtOnceAndUntitledItemsAreDropped() {
        // With the default flags, encoded content becomes the real content with its script
        // removed. Media is the thumbnail first, then the encoded content's image. The untitled
        // item is dropped, so single() passes.
        val res = RssParser.parseFeed(rss)
        val unit = res.newsUnits.single()
        assertTrue(res.isSuccess)
        assertTrue(unit.isCanDisplayContentImmediately())
        assertTrue(unit.realContent!!.contains("Full") && !unit.realContent!!.contains("x()"))
        assertEquals(listOf("http://a.test/t.jpg", "http://a.test/c.jpg"), unit.mediaList.map { it.link })
        // This is the same instant as the ISO string in datesAreReadInTheFeedsForms, so both
        // readers must arrive at 1797381000000 ms.
        assertEquals(1797381000000L, unit.pubDateMillis)
    }

    @Test
    fun descriptionFlagsTakeItsImageAndMakeItTheContent() {
        // With the flags flipped, the description becomes the content, and its image follows the
        // thumbnail in place of the encoded content's image.
        val unit = RssParser.parseFeed(rss, descriptionAsRealContent = true, contentEncodedAsRealContent = false, extractImgInDescription = true).newsUnits.single()
        assertTrue(unit.realContent!!.contains("Short"))
        assertEquals(listOf("http://a.test/t.jpg", "http://a.test/d.jpg"), unit.mediaList.map { it.link })
    }

    @Test
    fun atomAndBrokenXmlFallBackToTheirOwnReaders() {
        // There is no rss root and no item tags, yet the entry's link comes through from its href
        // attribute.
        val atom = RssParser.parseFeed("""<feed><entry><title>A</title><link href="http://a.test/a"/><summary>S</summary></entry></feed>""")
        assertEquals("http://a.test/a", atom.newsUnits.single().link)
        // A bare ampersand and the missing closing tags make this invalid XML, yet the item's link
        // is still found.
        val broken = RssParser.parseFeed("<rss><item><title>B & C</title><link>http://a.test/b</link></item>")
        assertEquals("http://a.test/b", broken.newsUnits.single().link)
    }

    @Test
    fun datesAreReadInTheFeedsForms() {
        assertEquals(1797381000000L, DateUtils.parseFlexible("2026-12-16T08:30:00+08:00")!!.second!!.time)
        // A date and time without zone or seconds still gives a non-null date. Text that is no
        // date gives null for the whole result, not a pair holding null.
        assertFalse(DateUtils.parseFlexible("2026-12-16 08:30").second == null)
        assertNull(DateUtils.parseFlexible("yesterday"))
    }

    @Test
    fun sitesSettingSendsRequestsToTheStandInHost() {
        // clearProperty returns the previous value so the finally can restore it. With no setting,
        // siteUrl returns the URL unchanged.
        val saved = System.clearProperty(HttpClient.SITES_PROPERTY)
        val url = "https://www.example.test/a/b?c=1"
        assertEquals(url, HttpClient.siteUrl(url))
        System.setProperty(HttpClient.SITES_PROPERTY, "127.0.0.1:9")
        try {
            // With the setting, the scheme becomes http and the configured host and port replace
            // the host. The original host is kept as the first path segment, and the path and
            // query follow.
            assertEquals("http://127.0.0.1:9/www.example.test/a/b?c=1", HttpClient.siteUrl(url))
        } finally {
            // Puts the property back as it was, so later tests in the same JVM see the original
            // setting.
            if (saved == null) System.clearProperty(HttpClient.SITES_PROPERTY) else System.setProperty(HttpClient.SITES_PROPERTY, saved)
        }
    }
}
