/*
 * Reads, deletes and writes rows of the RealContentTable SQLite table, where each row is a saved
 * article split by a savedManually flag into manual and automatic saves. isRecordSaved checks a
 * link under one flag value, the two delete methods clear every row with one flag value, and
 * insertRecord adds a row stamped with the current time. Every method takes an open SQLiteDatabase
 * from the caller, and no state is kept between calls.
 */
package app.news2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 *This is used to query, delete and insert newspaper records in the dB
 */
public class NewsRecords {
    /**
     * A null link or db returns true, so such input is reported as already saved. Otherwise the
     * result is true only when at least one row has this link and the flag passed as "1" or "0".
     */
    public static boolean isRecordSaved(String link, boolean savedManually, SQLiteDatabase db) {
        if(link==null||db==null) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("RealContentTable", new String[]{"newsPaperTitle"
                            ,"link"},
                    "link =? AND savedManually =?"
                    , new String[]{link, savedManually ? "1" : "0"}, null, null,
                    null);
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        }
        finally {
            // The cursor is still null if query throws, hence the check before closing it.
            if(cursor!=null)
                cursor.close();
        }
    }

    /**
     * Returns the number of rows deleted, as SQLiteDatabase.delete reports it.
     */
    public static int deleteManuallySaved(SQLiteDatabase database) {
        return database.delete("RealContentTable"
                ,"savedManually =?"
                ,new String[]{"1"});
    }

    public static int deleteAutoSaved(SQLiteDatabase database) {
        return database.delete("RealContentTable"
                ,"savedManually =?"
                ,new String[]{"0"});
    }

    public static void insertRecord(SQLiteDatabase db,String newspaper_name,@Nullable String realContent,String htmlLink
            ,String displayable_htmlLink,String newspaperTime,String newspaperTitle,String dispalyable_desc
            ,boolean usewebView,boolean savedManually) {

        ContentValues vs=new ContentValues();
        vs.put("newspaper_name",newspaper_name);
        // Empty or null time, content and description are all stored as SQL NULL rather than as
        // empty text.
        if(!TextUtils.isEmpty(newspaperTime))
            vs.put("newspaperTime",newspaperTime);
        else
            vs.putNull("newspaperTime");

        // savedTime is wall-clock milliseconds at the moment of insertion, not the article time.
        vs.put("savedTime",System.currentTimeMillis());
        if(!TextUtils.isEmpty(realContent))
            vs.put("realContent",realContent);
        else
            vs.putNull("realContent");

        vs.put("link",htmlLink);
        vs.put("newsPaperTitle"
                ,newspaperTitle);
        vs.put("displayable_link",displayable_htmlLink);
        vs.put("savedManually",savedManually);
        vs.put("use_web_view",usewebView);
        if (TextUtils.isEmpty(dispalyable_desc))
            vs.putNull("dispalyable_Description");
        else
            vs.put("dispalyable_Description", dispalyable_desc);
        db.insert("RealContentTable","null",vs);
    }
}
