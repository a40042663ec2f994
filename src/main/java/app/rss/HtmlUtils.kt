/*
 * Strips unwanted markup from Jsoup trees and builds HTML strings for showing feed content.
 * `clean` runs comment removal, then script and style removal, then removal of headings that
 * repeat the unit's title, all changing the given element in place. The wrap functions put
 * fragments or element markup between a fixed head and a closing body. `splitIntoBlocks` cuts an
 * HTML string into one block per top-level body element.
 */
package app.rss

import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.StringNewsBlock
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Elements

object HtmlUtils {

// Heading tags to select from
private val HEADING_TAGS = arrayOf("h1", "h2", "h3", "h4", "h5", "h6")

/**
 * Changes input in place and returns the same reference, and null comes back as null. Removing
 * script and style elements also drops their content, and the attribute pass then handles inline
 * handlers.
 */
fun removeScriptsAndStyles(input: Element?): Element? {
	if (input == null) {
		return input
	}

	val scriptEls: Elements = input.getElementsByTag("script")
	scriptEls.remove()

	val styleEls: Elements = input.getElementsByTag("style")
	styleEls.remove()

	removeScriptAttributes(input)
	return input
}

// Drops event handler attributes and script URLs from every element under input
private fun removeScriptAttributes(input: Element) {
	for (el in input.allElements) {
		val keys = el.attributes().asList().filter { attr ->
			val value = attr.value.filter { it > ' ' }
			attr.key.startsWith("on", ignoreCase = true) ||
					value.startsWith("javascript:", ignoreCase = true) ||
					value.startsWith("vbscript:", ignoreCase = true)
		}.map { it.key }

		for (key in keys) {
			el.removeAttr(key)
		}
	}
}

fun clean(element: Element, unit: NewsUnit) {
	removeComments(element)
	removeScriptsAndStyles(element)
	removeTitleHeadings(element, unit)
}

fun removeTitleHeadings(element: Element?, unit: NewsUnit): Boolean {
	return if (element == null) {
		false
	} else removeHeadingsContaining(element, unit.title)
}

/**
 * The title is trimmed and its inner whitespace collapsed, to line up with the
 * whitespace-normalized text() of headings. For example, "  Big\n News " becomes "Big News" and
 * removes an h2 reading "big news today". A blank title matches every heading. Returns true
 * whenever both arguments are non-null, whether or not anything was removed.
 */
fun removeHeadingsContaining(element: Element?, title: String?): Boolean {
	if (title == null || element == null) {
		return false
	}

	val m = HEADING_TAGS.size
	val text = title.trim { it <= ' ' }.replace(Regex("\\s+"), " ")

	for (i in 0 until m) {
		element.select(HEADING_TAGS.get(i)).filter { it.text().contains(text, ignoreCase = true) }.forEach { it.remove() }
	}

	return true
}

fun wrapHtmlFragments(noStyle: Boolean, vararg fragments: String): String {
	val sb = StringBuilder()

	// When noStyle is false, the head adds a stylesheet and a script that polls every 100 ms until
	// the page is complete. The script then gives each img an index attribute and a click handler
	// that passes its src to window.ccWebView.showImage. Fragments are appended as they are, with
	// no escaping.
	sb.append(if (noStyle) "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>" else "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style type=\"text/css\">body{width=auto; margin-left:5%; margin-right:5%;} img{max-width:100%; height:auto;}</style><script type=\"text/javascript\">var tid = setInterval( function () {" +
			"    if ( document.readyState !== 'complete' ) return;" +
			"    clearInterval( tid );           " +
			"" +
			"var img = document.getElementsByTagName('img');" +
			"var img_ = '';" +
			"for (var i = img.length - 1; i >= 0; i--) {" +
			"img_ = img[i];" +
			"img_.setAttribute('cc_custom_index', i);" +
			"img_.onclick = " +
			"function(){" +
			"window.ccWebView.log('js interface log');" +
			"window.ccWebView.showImage(img[this.getAttribute('cc_custom_index')].src);" +
			"};" +
			"}" +
			"}, 100 ); " +
			"</script></head><body>")

	for (s in fragments) {
		sb.append(s)
	}

	return sb.append("</body></html>").toString()
}

fun wrapHtmlElements(noStyle: Boolean, vararg elements: Element): String {
	val sb = StringBuilder()

	sb.append(if (noStyle) "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>" else "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style type=\"text/css\">body{width=auto; margin-left:5%; margin-right:5%;} img{max-width:100%; height:auto;}</style><script type=\"text/javascript\">var tid = setInterval( function () {" +
			"    if ( document.readyState !== 'complete' ) return;" +
			"    clearInterval( tid );           " +
			"" +
			"var img = document.getElementsByTagName('img');" +
			"var img_ = '';" +
			"for (var i = img.length - 1; i >= 0; i--) {" +
			"img_ = img[i];" +
			"img_.setAttribute('cc_custom_index', i);" +
			"img_.onclick = " +
			"function(){" +
			"window.ccWebView.log('js interface log');" +
			"window.ccWebView.showImage(img[this.getAttribute('cc_custom_index')].src);" +
			"};" +
			"}" +
			"}, 100 ); " +
			"</script></head><body>")

	for (element in elements) {
		sb.append(element.toString())
	}

	return sb.append("</body></html>").toString()
}



private fun removeComments(node: Node?) {
	if (node == null) {
		return
	}

	var i = 0

	// the index only advances when the current child is kept
	while (i < node.childNodes().size) {
		val child = node.childNode(i)

		// Removing a child shifts the next sibling into index i, so the same index is checked
		// again, and kept children are searched recursively.
		if (child.nodeName() == "#comment") {
			child.remove()
		} else {
			removeComments(child)
			i++
		}
	}
}

/**
 * Only element children of the body become blocks, in order, as their outer HTML. Text sitting
 * directly in the body is left out, and empty content gives an empty list.
 */
fun splitIntoBlocks(content: String): List<StringNewsBlock> {
	val doc = Jsoup.parse(content)
	val nodes = doc.body().children()
	val blocks = mutableListOf<StringNewsBlock>()

	for (node in nodes) {
		blocks.add(StringNewsBlock(node.toString()))
	}

	return blocks
}
}
