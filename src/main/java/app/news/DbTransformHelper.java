/*
 * Migrates saved articles from the old RealContentTable layout to a new one with lower-camel
 * column names, a numeric savedTime, a boolean savedManually and two added columns.
 * migrateRealContentTable moves the old table aside, creates the new table, and copies every old
 * row through a cursor into ContentValues. It inserts those rows only after the cursor is closed.
 * mapNewspaperName rewrites a few legacy newspaper identifiers along the way. The statements run
 * in the order shown because each one relies on the table state left by the step before.
 */
package app.news;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbTransformHelper {
    public static void migrateRealContentTable(SQLiteDatabase db){
        // Creating the old table only when it is absent means the rename below always has a table
        // to act on, so a database that never held saved articles still ends with an empty new
        // table.
        db.execSQL("create table if not exists RealContentTable(" +
                "_Id integer primary key autoincrement," +
                "Link text not null," +
                "Newspaper_name text not null," +
                "RealContent text," +
                "SavedTime text not null," +
                "SavedManually text," +
                "Dispalyable_Description text," +
                "NewsPaperTitle text," +
                "NewspaperTime text);");
        // Renaming frees the RealContentTable name for the new schema while the old rows stay
        // readable as TempTable.
        db.execSQL("ALTER TABLE RealContentTable RENAME TO TempTable");
        // create the new table
        db.execSQL("create table RealContentTable(" +
                "_Id integer primary key autoincrement," +
                "link text not null," +
                "displayable_link text ," +
                "newspaper_name text not null," +
                "realContent text," +
                // use BigInt for SqLite  INTEGER
                "savedTime BIGINT not null," +
                "savedManually BOOLEAN," +
                "dispalyable_Description text," +
                "newsPaperTitle text," +
                "use_web_view BOOLEAN," +
                "newspaperTime text);");
        // All rows and columns of the old table are read. The converted rows are buffered in a
        // list and inserted after the loop, once the cursor has been closed.
        Cursor cursor = db.query("TempTable", null, null,
                null, null, null, null);
        // read all data from the old database and insert data to the new format
        List<ContentValues> allContentValues = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Step 0 read values
                    int newspaperNameIndex = cursor.getColumnIndex("Newspaper_name");
                    int linkIndex = cursor.getColumnIndex("Link");
                    int realContentIindex = cursor.getColumnIndex("RealContent");
                    int savedTimeIndex = cursor.getColumnIndex("SavedTime");
                    int newspaperTimeIndex = cursor.getColumnIndex("NewspaperTime");
                    int newsPaperTitleIndex = cursor.getColumnIndex("NewsPaperTitle");
                    int dispalyable_DescriptionIndex = cursor.getColumnIndex("Dispalyable_Description");
                    int savedManuallyIndex = cursor.getColumnIndex("SavedManually");
                    String newspaperName = newspaperNameIndex < 0 ? null:cursor.getString(newspaperNameIndex);
                    String link = linkIndex < 0? null: cursor.getString(linkIndex);
                    String realContent = realContentIindex < 0? null:cursor.getString(realContentIindex);
                    String savedTimeString = savedTimeIndex < 0? null:cursor.getString(savedTimeIndex);
                    // the newspaper time is read but not carried over
                    String newspaperTime = newspaperTimeIndex < 0? null:cursor.getString(newspaperTimeIndex);
                    String newsPaperTitle = newsPaperTitleIndex < 0?null:cursor.getString(newsPaperTitleIndex);
                    String dispalyable_Description = dispalyable_DescriptionIndex < 0? null:cursor.getString(dispalyable_DescriptionIndex);
                    String savedManuallyStr = savedManuallyIndex < 0? null:cursor.getString(savedManuallyIndex);
                    // Step 0.1 : insert the value into the database
                    ContentValues value = new ContentValues();
                    newspaperName = mapNewspaperName(newspaperName);
                    if (newspaperName != null) value.put("newspaper_name", newspaperName);
                    if(link != null) value.put("link", link);
                    if(realContent != null) value.put("realContent", realContent);
                    if(savedTimeString != null) {
                        try {
                            // For example "42" becomes 42L; text that is not a whole number is
                            // logged, and no savedTime is put for that row.
                            long savedTime = Long.parseLong(savedTimeString);
                            value.put("savedTime", savedTime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if(newsPaperTitle != null) value.put("newsPaperTitle", newsPaperTitle);
                    if(dispalyable_Description != null) value.put("dispalyable_Description", dispalyable_Description);
                    // The old text flag becomes a boolean: "True" or "true" gives true, any other
                    // text gives false, and a null value leaves the column unset.
                    if(savedManuallyStr != null) value.put("savedManually", savedManuallyStr.equalsIgnoreCase("True"));
                    // Step 0.2 add the thing to the list
                    allContentValues.add(value);
                }
            } finally {
                cursor.close();
            }
        } else {
            Log.d("TransformDbHelper", "Cursor is null");
        }
        for(ContentValues value: allContentValues){
            // Each row is inserted on its own, and SQLite fills any column absent from the
            // ContentValues with its default.
            db.insert("RealContentTable", null, value);
        }
        Log.d("TransformDbHelper", "Finish Transform");
    }

    /**
     * Matches are exact and case-sensitive, so "BBCNEWS" becomes "BBC" while "bbcnews" is returned
     * unchanged. Null stays null, which makes the caller skip newspaper_name.
     */
    public static String mapNewspaperName(String newspaperName){
        if(newspaperName == null) return null;
        if (newspaperName.equals("Engadgetchinese")) return "Engadget_Zh";
        if(newspaperName.equals("appledaily")) return "Apple_Daily";
        if(newspaperName.equals("orientaldaily")) return "Oriental_Daily";
        if(newspaperName.equals("BBCNEWS")) return "BBC";
        if(newspaperName.equals("thestandardeng")) return "The_Standard_Hk_Eng";
        return newspaperName;
    }
}
