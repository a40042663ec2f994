/*
 * Opens the SQLite database NewsRealContentDb at version 3, which holds saved article content in
 * RealContentTable and per-news user reactions in UserGeneratedDataTable. getInstance hands out
 * one shared helper. Android calls onCreate for a new file and onUpgrade for an older version.
 * onUpgrade picks a path by the old version: a full rebuild for 0, a RealContentTable migration
 * plus the new table for 1, and just the new table for 2. After the first two paths, backupConfig
 * saves the newspaper order.
 */
package ff.gg.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.GsonBuilder;

import app.util.AppPreferences;

import app.news.DbTransformHelper;

import app.newsdata.NewspaperRegistry;

import logging.Logger;

/**
 * Singleton helper for the local news content database.
 * <p>
 * Always use
 * NewsDatabaseHelper newsDatabaseHelper = NewsDatabaseHelper.getInstance(context);
 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by getInstance and reused afterwards, so the context passed on later calls is
     * ignored.
     */
    public static NewsDatabaseHelper instance;

    private NewsDatabaseHelper(Context context) {
        // Raising the version past 3 makes Android call onUpgrade with the stored version as
        // oldVersion.
        super(context, "NewsRealContentDb", null, 3);
    }

    public static NewsDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("onCreate table");
        // These statements must stay identical to those in recreateTables and
        // createUserGeneratedDataTable, or fresh and upgraded installs end up with different
        // schemas.
        db.execSQL("create table RealContentTable(_Id integer primary key autoincrement,link text not null,displayable_link text ,newspaper_name text not null,realContent text,savedTime BIGINT not null,savedManually BOOLEAN,dispalyable_Description text,newsPaperTitle text,use_web_view BOOLEAN,newspaperTime text);");
        db.execSQL("create table UserGeneratedDataTable(_Id integer primary key autoincrement,server_news_id TEXT NOT NULL ,liked BOOLEAN ,feeling text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("onUpgrade table");
        // Marks the version 0 rebuild so the later steps don't create UserGeneratedDataTable a
        // second time, which would fail because it already exists.
        boolean recreatedTable = false;

        if (oldVersion == 0) {
            recreatedTable = true;
            recreateTables(db);
            backupConfig();
        }


        if (!recreatedTable) {
            // Example: oldVersion 1 migrates RealContentTable and saves the order, then also
            // passes the next check because 1 <= 2 and gets the new table.
            if (oldVersion == 1) {
                upgradeSchemaV1(db);
                backupConfig();
            }

            if (oldVersion <= 2) {
                createUserGeneratedDataTable(db);
            }
        }
    }

    /**
     * The table was just created in version 3
     */
    public void createUserGeneratedDataTable(SQLiteDatabase db) {
        db.execSQL("create table UserGeneratedDataTable(_Id integer primary key autoincrement,server_news_id TEXT NOT NULL ,liked BOOLEAN ,feeling text);");
    }

    /**
     * Migrates the schema of a version 1 database.
     */
    public void upgradeSchemaV1(SQLiteDatabase db) {
        DbTransformHelper.migrateRealContentTable(db);
    }

    public void recreateTables(SQLiteDatabase db) {

        // Each statement has its own catch, so a DROP that fails (for example because the table
        // does not exist) still lets the CREATE after it run.
        try {
            db.execSQL("DROP TABLE RealContentTable;");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("create table RealContentTable(_Id integer primary key autoincrement,link text not null,displayable_link text ,newspaper_name text not null,realContent text,savedTime BIGINT not null,savedManually BOOLEAN,dispalyable_Description text,newsPaperTitle text,use_web_view BOOLEAN,newspaperTime text);");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("DROP TABLE UserGeneratedDataTable;");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            db.execSQL("create table UserGeneratedDataTable(_Id integer primary key autoincrement,server_news_id TEXT NOT NULL ,liked BOOLEAN ,feeling text);");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

    }

    public void backupConfig() {
        // Saves the registry's newspaper ids as JSON under the newspaper order preference key.
        String json = new GsonBuilder().create().toJson(NewspaperRegistry.getInstance().getNewspapers().keySet());
        MyApplicationClass.Companion.getInstance().getAppComponent().getPreferenceStore().writeValue(AppPreferences.INSTANCE.getNewspaperOrder(), json, false);
    }


}
