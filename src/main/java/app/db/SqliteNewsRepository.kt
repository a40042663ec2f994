/*
 * Reads stored news from the RealContentTable SQLite table. Each query method opens the writable
 * database through openDatabase and filters rows by the savedManually flag, which isSavedTab maps
 * to 1 or 0. countEntries and getPage also filter by newspaper name, and getPage hands its cursor
 * to readNewsUnits, which builds NewsUnit objects and closes the cursor. getNewspaperCounts uses a
 * grouped query instead.
 */
package app.db

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import logging.Logger
import app.news.NewsColumns
import app.parse.RenderInstruction
import ff.gg.news.NewsDatabaseHelper
import ff.gg.news.core.model.Page
import ff.gg.news.logic.NewsUnit

class SqliteNewsRepository(private val context: Context) : NewsRepository {
    override fun getNewspaperCounts(): List<Pair<String, Int>?>? {
        // Groups rows by newspaper name and counts them, keeping only rows whose savedManually
        // matches 0, with the largest groups first.
        val cursor = openDatabase().query(
            "RealContentTable",
            arrayOf("newspaper_name", "COUNT(_Id) as count"),
            "savedManually LIKE ?",
            arrayOf(isSavedTab(false).toString())
            , "newspaper_name", null,
            "count DESC"
        )
        val newspapers: MutableList<Pair<String, Int>?> = ArrayList()
        cursor.use {
            // A null cursor yields null instead of an empty list.
            if (it == null) {
                return null
            }
            // On an empty result moveToFirst fails and isAfterLast is true, so the loop adds
            // nothing and an empty list is returned.
            it.moveToFirst()
            val newspaperNameIndex = it.getColumnIndex("newspaper_name")
            val countIndex = it.getColumnIndex("count")
            while (!it.isAfterLast) {
                val newspaper = it.getString(newspaperNameIndex)
                val count = it.getInt(countIndex)
                Logger.log("newspaperId: $newspaper $count")
                newspapers.add(Pair<String, Int>(newspaper, count))
                it.moveToNext()
            }
        }
        return newspapers
    }

    override fun countEntries(savedManually: Boolean, newspaperId: String): Long {
        val db = openDatabase()
        // The flag becomes a LIKE pattern with wildcards, e.g. true gives "%1%", combined with an
        // exact newspaper name match.
        return DatabaseUtils.queryNumEntries(
            db, "RealContentTable",
            "savedManually LIKE ? AND newspaper_name =?",
            arrayOf("%" + isSavedTab(savedManually) + "%", newspaperId)
        )
    }

    override fun getPage(savedManually: Boolean, newspaperId: String, page: Int, pageSize: Int): Page<NewsUnit> {
        val db = openDatabase()
        // Pages are zero-based: page 2 with pageSize 20 gives offset 40, and the limit string "40,
        // 20" makes SQLite skip 40 rows and return the next 20, newest _Id first.
        val offest = page * pageSize

        val cursor = db.query(
            "RealContentTable", NewsColumns.COLUMN_NAMES,
            "savedManually LIKE ? AND newspaper_name =?",
            arrayOf("%" + isSavedTab(savedManually) + "%", newspaperId),
            null, null, "_Id DESC", offest.toString() + ", " + pageSize
        )
        Logger.log("offset: $offest limit: $pageSize" + ", newspaperId: $newspaperId cursor: $cursor")
        // A null cursor still produces a Page carrying the requested page and size, just with no
        // items.
        if (cursor == null) {
            return Page(emptyList(), page, pageSize)
        }
        return Page(readNewsUnits(cursor), page, pageSize)
    }

    // Stored as 1/0 in the savedManually column
    fun isSavedTab(isSavedTab: Boolean): Int {
        return if (isSavedTab) 1 else 0
    }

    /**
     * Takes ownership of the cursor and closes it in finally even if reading a row throws, so
     * callers must not reuse it.
     */
    fun readNewsUnits(cursor: Cursor): List<NewsUnit> {
        val newsList: MutableList<NewsUnit> = ArrayList()
        Logger.log("cursor .size: " + cursor.count)
        try {
            cursor.moveToFirst()
            val newspaperId = cursor.getColumnIndex("newspaper_name")
            val link = cursor.getColumnIndex("link")
            val newspaperTime = cursor.getColumnIndex("newspaperTime")
            val realContent = cursor.getColumnIndex("realContent")
            @Suppress("UNUSED_VARIABLE") val savedTime =
                cursor.getColumnIndex("savedTime")
            val newsPaperTitle = cursor.getColumnIndex("newsPaperTitle")
            @Suppress("UNUSED_VARIABLE") val savedManually =
                cursor.getColumnIndex("savedManually")
            val newsId = cursor.getColumnIndex("_Id")
            val description: Int = cursor.getColumnIndex("dispalyable_Description")
            val renderInstruction = cursor.getColumnIndex("use_web_view")
            while (!cursor.isAfterLast) {
                val row = NewsUnit()
                row.newspaperId = cursor.getString(newspaperId)
                row.link = cursor.getString(link)
                row.setPubDatetime(cursor.getString(newspaperTime))
                row.realContent = cursor.getString(realContent)
                row.title = cursor.getString(newsPaperTitle)
                val renderInstructionStr = cursor.getString(renderInstruction)
                // Any use_web_view text containing "1" selects WEBVIEW; null or anything else
                // falls back to HTML_STR_TO_TEXT_VIEW.
                row.setRenderInstruction(if (renderInstructionStr?.contains("1") == true) RenderInstruction.WEBVIEW else RenderInstruction.HTML_STR_TO_TEXT_VIEW)
                row.setNewsId(cursor.getInt(newsId).toString())
                row.description = cursor.getString(description)
                newsList.add(row)
                cursor.moveToNext()
            }
        } finally {
            cursor.close()
        }
        return newsList
    }

    /**
     * Every repository method calls this once per operation, and none of them closes the returned
     * database.
     */
    fun openDatabase(): SQLiteDatabase {
        val db = NewsDatabaseHelper.getInstance(context)
        return db.writableDatabase
    }
}
