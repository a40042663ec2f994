/*
 * Converts feed text into NewsUnit lists wrapped in ParseFeedResponse. parseFeed reads the text as
 * XML with dom4j and walks channel/item elements as RSS. If reading fails, it hands the raw text
 * to parseByRegex; if it yields no titled items, it passes the same Document to parseAtom, which
 * reads entry elements under the root. The Boolean flags choose where realContent comes from and
 * whether HtmlUtils strips scripts from it and wraps it in a display page.
 */
package app.rss

import android.text.TextUtils
import app.parse.ParseFeedResponse
import date.DateUtils
import ff.gg.news.logic.NewsUnit
import logging.Logger
import org.dom4j.Document
import org.dom4j.DocumentException
import org.dom4j.Element
import org.dom4j.io.SAXReader
import org.jsoup.Jsoup
import org.xml.sax.InputSource
import java.io.StringReader
import java.util.Date
import java.util.regex.Pattern
import app.rss.HtmlUtils.removeScriptsAndStyles
import app.rss.HtmlUtils.wrapHtmlElements
import app.rss.HtmlUtils.wrapHtmlFragments

object RssParser {

// Parses XML text; external entities resolve to empty input so nothing outside the text is loaded
private fun parseXml(text: String): Document {
	val reader = SAXReader()
	reader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
	return reader.read(StringReader(text))
}

/**
 * Only five of the flags are forwarded to parseByRegex, so clearScriptInRealContent and
 * jsoupParseDescriptionAgain have no effect on that path.
 */
fun parseFeed(html: String, descriptionAsRealContent: Boolean = false, guidAsLink: Boolean = false, contentEncodedAsRealContent: Boolean = true, extractImgInDescription: Boolean = false, wrapRealcontentInPhoneCompatibleHtml: Boolean = false, clearScriptInRealContent: Boolean = true, jsoupParseDescriptionAgain: Boolean = false): ParseFeedResponse {
	var doc: Document? = null

	try {
		doc = parseXml(html)
	} catch (e: DocumentException) {
		return parseByRegex(html, descriptionAsRealContent, guidAsLink, contentEncodedAsRealContent, extractImgInDescription, wrapRealcontentInPhoneCompatibleHtml)
	} catch (e: NullPointerException) {
		return parseByRegex(html, descriptionAsRealContent, guidAsLink, contentEncodedAsRealContent, extractImgInDescription, wrapRealcontentInPhoneCompatibleHtml)
	}

	var unit: NewsUnit
	var el: Element

	val units = ArrayList<NewsUnit>()

	if (doc != null) {
		val rootElm = doc.rootElement
		// Only item elements inside a channel that is a direct child of the root are visited.
		var it = rootElm.elementIterator("channel")

		while (it.hasNext()) {
			el = it.next() as Element
			val it2 = el.elementIterator("item")

			while (it2.hasNext()) {
				el = it2.next() as Element
				unit = NewsUnit.CREATOR.create()
				val it3 = el.elementIterator()

				// Children are handled in document order, and several branches assign realContent,
				// so the last matching element wins. For example, with descriptionAsRealContent, a
				// description followed by content:encoded leaves the encoded body.
				while (it3.hasNext()) {
					el = it3.next() as Element

					if (el.name == "title") {
						unit.title = Jsoup.parse(el.text).text()
					} else if (el.name == "link" && !guidAsLink) {
						val link = Jsoup.parse(el.text).text()
						unit.setLink(link).setSharableLink(link)
					} else if (el.name == "description") {
						var description = el.text

						// text() drops the tags, so after this pass an img in the description is
						// not visible to the image lookup below.
						if (jsoupParseDescriptionAgain) {
							description = Jsoup.parse(description).text()
						}

						unit.description = description

						if (extractImgInDescription) {
							val imgEl = Jsoup.parse(description).getElementsByTag("img").first()

							if (imgEl != null) {
								unit.addImageMedia(9997, imgEl.attr("src"))
							}
						}

						if (descriptionAsRealContent) {
							if (clearScriptInRealContent) {
								// docDescription is a whole Jsoup document, so its string carries
								// html, head and body tags around the description.
								val docDescription = Jsoup.parse(description)
								removeScriptsAndStyles(docDescription)

								if (wrapRealcontentInPhoneCompatibleHtml) {
									unit.realContent = wrapHtmlFragments(false, "" + docDescription.toString().trim { it <= ' ' })
								} else {
									unit.realContent = "" + docDescription.toString().trim { it <= ' ' }
								}
							} else if (wrapRealcontentInPhoneCompatibleHtml) {
								unit.realContent = wrapHtmlFragments(false, "" + description.trim { it <= ' ' })
							} else {
								unit.realContent = "" + description.trim { it <= ' ' }
							}
						}
					} else if (el.namespace.prefix == "media" && el.name == "content") {
						unit.addImageMedia(9995, el.attributeValue("url"))
						val it4 = el.elementIterator("thumbnail")

						while (it4.hasNext()) {
							el = it4.next() as Element

							unit.addImageMedia(9994, el.attributeValue("url"))
						}
					} else if (el.name.equals("pubDate", ignoreCase = true)) {
						// When the second value of the parseFlexible pair is present, the time is
						// stored as millis. Otherwise the raw trimmed text is kept in pubDatetime.
						val pubDate = el.textTrim
						val parts = DateUtils.parseFlexible(pubDate)

						if (parts?.second != null) {
							unit.pubDateMillis = (parts.second as Date).time
						} else {
							Logger.e("Cannot parse date: " + pubDate)
							unit.pubDatetime = pubDate
						}
					} else if (el.name == "guid") {
						unit.setNewsId(el.textTrim)

						if (guidAsLink) {
							unit.setLink(el.textTrim).setSharableLink(el.textTrim)
						}
					} else if (contentEncodedAsRealContent && el.namespace.prefix == "content" && el.name == "encoded") {
						val docEncoded = Jsoup.parse(el.text)
						val imgEl = docEncoded.getElementsByTag("img").first()

						if (imgEl != null) {
							unit.addImageMedia(9998, imgEl.attr("src"))
						}

						if (clearScriptInRealContent) {
							removeScriptsAndStyles(docEncoded)

							if (wrapRealcontentInPhoneCompatibleHtml) {
								unit.realContent = wrapHtmlElements(false, docEncoded)
							} else {
								unit.realContent = docEncoded.toString()
							}
						} else if (wrapRealcontentInPhoneCompatibleHtml) {
							unit.realContent = wrapHtmlFragments(false, "" + el.textTrim)
						} else {
							unit.realContent = "" + el.textTrim
						}
					} else if (el.namespace.prefix == "media" && el.name == "thumbnail") {
						unit.addImageMedia(9995, el.attributeValue("url"))
					} else if (el.namespace.prefix == "dc" && el.name == "creator") {
						unit.author = el.text
					} else if (el.name == "content") {
						val docEncoded = Jsoup.parse(el.text)
						val imgEl = docEncoded.getElementsByTag("img").first()

						if (imgEl != null) {
							unit.addImageMedia(9998, imgEl.attr("src"))
						}

						if (clearScriptInRealContent) {
							removeScriptsAndStyles(docEncoded)

							if (wrapRealcontentInPhoneCompatibleHtml) {
								unit.realContent = wrapHtmlElements(false, docEncoded)
							} else {
								unit.realContent = docEncoded.toString()
							}
						} else if (wrapRealcontentInPhoneCompatibleHtml) {
							unit.realContent = wrapHtmlFragments(false, "" + el.textTrim)
						} else {
							unit.realContent = "" + el.textTrim
						}
					}
				}

				// Items with an empty or null title are discarded, and any item with realContent
				// is marked as displayable immediately.
				if (!TextUtils.isEmpty(unit.title)) {
					if (unit.realContent != null) {
						unit.setCanDisplayContentImmediately(true)
					}

					units.add(unit)
				}
			}
		}

		// When no items are kept, the already parsed Document goes to parseAtom, so an Atom feed,
		// whose root has entry children and no channel, is read without parsing twice.
		return if (units.size != 0) {
			ParseFeedResponse(true, units)
		} else {
			parseAtom(html, doc)
		}
	}

	return ParseFeedResponse(false, emptyList())
}


/**
 * doc is parsed from html only when null, and a failed read gives a failed, empty response. The
 * response is successful whenever at least one entry element exists, even if every entry is
 * dropped for lacking a title.
 */
fun parseAtom(html: String, doc: Document?): ParseFeedResponse {
	var doc = doc
	var unit: NewsUnit
	var el: Element

	if (doc == null) {
		try {
			doc = parseXml(html)
		} catch (e: DocumentException) {
			e.printStackTrace()
		} catch (e: NullPointerException) {
			e.printStackTrace()
		}
	}

	if (doc != null) {
		val entries = ArrayList<NewsUnit>()
		val rootElm = doc.rootElement
		val it = rootElm.elementIterator("entry")

		if (it.hasNext()) {
			while (it.hasNext()) {
				el = it.next() as Element
				unit = NewsUnit.CREATOR.create()
				val children = el.elementIterator()

				while (children.hasNext()) {
					el = children.next() as Element
					Logger.d("Target name : %s:%s", el.namespace.prefix, el.name)

					if (el.name == "title") {
						unit.title = Jsoup.parse(el.text).text()
					} else if (el.name == "link") {
						val href = el.attributeValue("href")
						unit.setLink(href).setSharableLink(href)
					} else if (el.name == "updated") {
						// Unlike parseFeed, the first value of the parseFlexible pair is stored as
						// text; on failure the raw text is kept.
						var pubDateFinal = el.text
						val parts = DateUtils.parseFlexible(pubDateFinal)

						if (parts != null) {
							pubDateFinal = parts.first
						} else {
							Logger.e("Cannot parse date: %s", pubDateFinal)
						}

						unit.pubDatetime = pubDateFinal
					} else if (el.name == "mediaGroup") {
						val it2 = el.elementIterator("mediaItem")

						if (it2.hasNext()) {
							val mediaItem = it2.next() as Element
							unit.addDefaultImageMedia(mediaItem.attributeValue("src"))
						}
					} else if (el.namespace.prefix == "media" && el.name == "content") {
						unit.addDefaultImageMedia(el.attributeValue("url"))
						val it3 = el.elementIterator("thumbnail")

						while (it3.hasNext()) {
							val mediaThumbnail = it3.next() as Element
							unit.addDefaultImageMedia(mediaThumbnail.attributeValue("url"))
						}
					} else if (el.name == "content") {
						// realContent and the description below are whole serialized Jsoup
						// documents, including the html and body tags. Scripts are stripped from
						// content but not from summary.
						val docContent = Jsoup.parse(el.text)
						removeScriptsAndStyles(docContent)
						unit.realContent = docContent.toString()
					} else if (el.name == "summary") {
						unit.description = Jsoup.parse(el.text).toString()
					}
				}

				if (!TextUtils.isEmpty(unit.title)) {
					entries.add(unit)
				}
			}

			return ParseFeedResponse(true, entries)
		}
	}

	return ParseFeedResponse(false, emptyList())
}


// try to parse using regex and by jsoup
fun parseByRegex(html: String, descriptionAsRealContent: Boolean, guidAsLink: Boolean, contentEncodedAsRealContent: Boolean, extractImgInDescription: Boolean, wrapRealcontentInPhoneCompatibleHtml: Boolean): ParseFeedResponse {
	Logger.d("parse_rss_using_regex_jsoup html: %s", html)

	var itemGroup: String
	// The pattern lazily matches an item element that contains a link element, across line breaks
	// because of DOTALL, and group 2 is the link text. An item with attributes in its opening tag,
	// or with no link, is not matched. For example, "<item><title>A</title><link> abc
	// </link></item>" gives " abc ", which is trimmed to "abc".
	val f = Pattern.compile("<\\s*?" + "item" + "\\s*?>(.*?<\\s*?" + "link" + "\\s*?>(.*?)<\\s*?/\\s*?" + "link" + "\\s*?>.*?)<\\s*?/\\s*?" + "item" + "\\s*?>", Pattern.DOTALL)
	val matcher = f.matcher(html)
	var count = 0
	val units = ArrayList<NewsUnit>()
	var unit: NewsUnit

	while (matcher.find()) {
		count++

		unit = NewsUnit.CREATOR.create()
		// Jsoup's HTML parser treats link as an empty tag, so the link text comes from regex group
		// 2 instead of this document. Tag lookups below are lowercased, so pubDate and
		// media:Content match the parsed lowercase tags.
		val doc = Jsoup.parse(matcher.group())
		var link = matcher.group(2)

		if (link != null) {
			link = link.trim { it <= ' ' }

			if (!guidAsLink) {
				unit.setLink(link)
				unit.setSharableLink(link)
			}
		}

		var newsId: String? = null
		val newsIdEl = doc.getElementsByTag("guid").first()

		if (newsIdEl != null) {
			newsId = newsIdEl.text()
			unit.setNewsId(newsId)

			if (guidAsLink) {
				unit.setLink(newsId)
				unit.setSharableLink(newsId)
			}
		}


		val descriptionEls = doc.getElementsByTag("description")

		if (descriptionEls.size > 0) {
			val description = descriptionEls[0].text()
			unit.description = description

			// Unlike parseFeed, this path always strips scripts before using the description as
			// real content.
			if (descriptionAsRealContent) {
				val docDescription = Jsoup.parse(description)
				removeScriptsAndStyles(docDescription)
				val cleanDescription = docDescription.toString().trim { it <= ' ' }

				if (wrapRealcontentInPhoneCompatibleHtml) {
					unit.realContent = wrapHtmlFragments(false, cleanDescription)
				} else {
					unit.realContent = cleanDescription
				}
			}

			if (!TextUtils.isEmpty(description) && extractImgInDescription) {
				val imgEl = Jsoup.parse(description).getElementsByTag("img").first()

				if (imgEl != null) {
					unit.addDefaultImageMedia(imgEl.attr("src"))
				}
			}
		}

		var newsContentEl = doc.getElementsByTag("content:encoded")

		if (newsContentEl.size > 0) {
			itemGroup = newsContentEl[0].text()

			if (contentEncodedAsRealContent) {
				val docEncoded = Jsoup.parse(itemGroup)
				removeScriptsAndStyles(docEncoded)
				itemGroup = docEncoded.toString()

				if (wrapRealcontentInPhoneCompatibleHtml) {
					itemGroup = wrapHtmlFragments(false, itemGroup)
				}

				unit.realContent = itemGroup
			}
		}


		var title: String? = null
		val titleEl = doc.getElementsByTag("title")

		if (titleEl.size > 0) {
			title = titleEl[0].text()

			unit.title = Jsoup.parse(title).text()
		}

		val pubDateEl = doc.getElementsByTag("pubDate").first()

		if (pubDateEl != null) {
			unit.pubDatetime = pubDateEl.text()
		}

		val mediaContentEl = doc.getElementsByTag("media:Content").first()

		if (mediaContentEl != null) {
			var image = mediaContentEl.attr("url")

			if (!TextUtils.isEmpty(image)) {
				unit.addDefaultImageMedia(image)
			}

			// Only thumbnails nested in the first media:content are added here.
			newsContentEl = mediaContentEl.getElementsByTag("thumbnail")
			var i = 0
			val m = newsContentEl.size

			while (i < m) {
				image = newsContentEl[i].attr("url")

				if (image != null) {
					unit.addDefaultImageMedia(image)
				}

				i++
			}
		}

		var media: String

		val mediaThumbnailEl = doc.getElementsByTag("media:thumbnail").first()

		if (mediaThumbnailEl != null) {
			media = mediaThumbnailEl.attr("url")

			if (!TextUtils.isEmpty(media)) {
				unit.addDefaultImageMedia(media)
			}
		}

		// An item with no title element is dropped, while an empty title is kept. When guidAsLink
		// is set and no guid was found, the link falls back to the regex link text.
		if (title != null) {
			if (unit.link == null) {
				if (guidAsLink) {
					unit.setLink(link)
				} else {
					unit.setLink(newsId)
				}
			}

			units.add(unit)
		}
	}

	Logger.d("parse_rss_using_regex_jsoup count: %s", count)

	// Success is reported even when nothing matched, and count includes items dropped for lacking
	// a title.
	return ParseFeedResponse(true, units)
}
}
