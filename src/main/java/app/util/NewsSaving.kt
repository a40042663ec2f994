package app.util

import android.content.Context
import app.news2.NewsRecords
import app.parse.RenderInstruction
import ff.gg.news.NewsDatabaseHelper
import ff.gg.news.logic.NewsUnit

/**
 * Stores a news unit in the reading records unless its link is stored already (in the same saved
 * or read list); true when it was stored. Block-based units are stored as their HTML.
 */
fun saveNewsUnitToDb(context: Context, newspaperId: String, newsUnit: NewsUnit, renderInstruction: RenderInstruction, saveManually: Boolean): Boolean {
    val link = newsUnit.link ?: return false
    val db = NewsDatabaseHelper.getInstance(context).writableDatabase
    if (NewsRecords.isRecordSaved(link, saveManually, db)) return false
    val content = if (newsUnit.newsBlocks.isNotEmpty()) newsUnit.getHtmlContent() else newsUnit.realContent
    NewsRecords.insertRecord(db, newspaperId, content, link, newsUnit.displayableLink, newsUnit.pubDatetime, newsUnit.title,
        newsUnit.description, renderInstruction == RenderInstruction.WEBVIEW || renderInstruction == RenderInstruction.WEBVIEW_BEST_EFFORT, saveManually)
    return true
}
