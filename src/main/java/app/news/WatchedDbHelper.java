/*
 * Keeps a record of watched links in a one-column table in its own database. getInstance hands out
 * one shared helper, and isWatched queries it. addWatchedLinkAsync writes on a new thread through
 * markWatched, which first checks hasWatchedLink so that a link already present is not added
 * again.
 */
package app.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WatchedDbHelper  extends SQLiteOpenHelper {
    private static WatchedDbHelper instance = null;

    private WatchedDbHelper(Context context) {
        super(context, "watchedTableDb", null, 1);
    }

    public static boolean hasWatchedLink(String link, SQLiteDatabase database){
        // A null link counts as watched, so markWatched never tries to insert null into the
        // not-null column.
        if(link == null) return true;
        Cursor cursor = null;
        try {
            String [] selection = null;
            cursor = database.query("WatchedTable", selection, "link =?",
                    new String[]{link}, null, null, null);
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Only the context from the first call is used; later calls return the same helper.
     */
    public static WatchedDbHelper getInstance(Context context){
        if(instance == null) {
            instance = new WatchedDbHelper(context);
        }
        return instance;
    }

    public static boolean markWatched(String link, SQLiteDatabase database){
        if(hasWatchedLink(link, database) == false) {
            ContentValues value = new ContentValues();
            value.put("link", link);
            database.insert("WatchedTable", "null", value);
            return true;
        }
        return false;
    }

    public boolean isWatched(String link){
        boolean linkWatched = hasWatchedLink(link, getReadableDatabase());
        // also try the link with or without a trailing slash
        if(linkWatched == false && link.length() > 0){
            if(link.charAt(link.length() - 1) == '/'){
                return hasWatchedLink(link.substring(0, link.length() -1), getReadableDatabase());
            }
            return hasWatchedLink(link + '/', getReadableDatabase());
        }
        return linkWatched;
    }

    public void addWatchedLinkAsync(String link){
        new Thread(new Runnable(){
            @Override
            public void run() {
                markWatched(link, getWritableDatabase());
            }
        }).start();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table WatchedTable(" +
                "_Id integer primary key autoincrement," +
                "link text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored link and starts again from an empty table.
        db.execSQL("drop table if exists WatchedTable");
        onCreate(db);
    }
}
