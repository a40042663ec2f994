/*
 * Room's concrete database for three draw-related tables: mark_six_event, mark_six_prize_result
 * and mark_six_draw_result. createOpenHelper wires a schema version 2 delegate. The delegate
 * creates or drops the tables, records the identity hash in room_master_table, forwards lifecycle
 * events to registered callbacks and, after a migration, checks that the stored tables match the
 * expected columns. createInvalidationTracker watches the same three tables so observers learn of
 * writes, and clearAllTables empties them. getNewsDao lazily builds one shared RalbeNixDaoImpl
 * bound to this database.
 */
package ff.gg.news.core.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ralbenix.RalbeNixDao;
import app.ralbenix.RalbeNixDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FFNewsDatabase_Impl extends FFNewsDatabase {
  /**
   * volatile so that a DAO assigned under the lock in getNewsDao is visible to threads taking the
   * unlocked fast path.
   */
  private volatile RalbeNixDao _ralbeNixDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Delegate version 2 is the schema version stored in the database file; opening an older file
    // runs migrations and then onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Column types and nullability here must match onValidateSchema; in each table only id is
        // NOT NULL, and it is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mark_six_event` (`id` TEXT NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, `sbName` TEXT, `sbCode` TEXT, `deadline` INTEGER, `externalId` TEXT, `externalIdYear` TEXT, `externalIdNo` TEXT, `firstDivisionPrizeFund` REAL, `betAmount` REAL, `jackPotAmount` REAL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mark_six_prize_result` (`id` INTEGER NOT NULL, `position` INTEGER, `unitPrize` REAL, `winningUnit` REAL, `eventId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mark_six_draw_result` (`id` INTEGER NOT NULL, `position` INTEGER, `ballNo` INTEGER, `eventId` TEXT, PRIMARY KEY(`id`))");
        // Row 42 stores the identity hash, which Room compares with the first hash passed to
        // RoomOpenHelper when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dda205bd141bc1dbf7c12907f043d73c')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; room_master_table is left in place, and registered
        // callbacks hear of it through onDestructiveMigration after the drops.
        _db.execSQL("DROP TABLE IF EXISTS `mark_six_event`");
        _db.execSQL("DROP TABLE IF EXISTS `mark_six_prize_result`");
        _db.execSQL("DROP TABLE IF EXISTS `mark_six_draw_result`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        // Runs right after createAllTables on a new file, letting registered callbacks seed data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is initialised before user callbacks run,
        // so a callback that queries or observes already has a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Removes the triggers Room keeps for FTS tables before migrating; the empty shadow-table
        // map in createInvalidationTracker shows none of these three tables is FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with what TableInfo.read
        // finds. The first mismatch returns a failed result carrying both descriptions, and
        // validation stops there.
        final HashMap<String, TableInfo.Column> _columnsRalbeNixEventV2 = new HashMap<String, TableInfo.Column>(12);
        // Column arguments are name, type, notNull, primary key position (1 for the key, 0
        // otherwise), default value and origin. For example, id is TEXT, NOT NULL and key column
        // 1, matching the CREATE TABLE above.
        _columnsRalbeNixEventV2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("sbName", new TableInfo.Column("sbName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("sbCode", new TableInfo.Column("sbCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("deadline", new TableInfo.Column("deadline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("externalId", new TableInfo.Column("externalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("externalIdYear", new TableInfo.Column("externalIdYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("externalIdNo", new TableInfo.Column("externalIdNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("firstDivisionPrizeFund", new TableInfo.Column("firstDivisionPrizeFund", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("betAmount", new TableInfo.Column("betAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixEventV2.put("jackPotAmount", new TableInfo.Column("jackPotAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRalbeNixEventV2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRalbeNixEventV2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRalbeNixEventV2 = new TableInfo("mark_six_event", _columnsRalbeNixEventV2, _foreignKeysRalbeNixEventV2, _indicesRalbeNixEventV2);
        final TableInfo _existingRalbeNixEventV2 = TableInfo.read(_db, "mark_six_event");
        // A changed type, nullability or key position in the file makes the two TableInfo objects
        // unequal and fails validation.
        if (!_infoRalbeNixEventV2.equals(_existingRalbeNixEventV2)) {
          return new RoomOpenHelper.ValidationResult(false, "mark_six_event(ff.gg.news.features.marksixv2.models.RalbeNixEventV2).\n"
                  + " Expected:\n" + _infoRalbeNixEventV2 + "\n"
                  + " Found:\n" + _existingRalbeNixEventV2);
        }
        // Same check for mark_six_prize_result, whose integer id is the key and whose eventId is a
        // plain nullable TEXT column with no foreign key declared.
        final HashMap<String, TableInfo.Column> _columnsRalbeNixPrizeResult = new HashMap<String, TableInfo.Column>(5);
        _columnsRalbeNixPrizeResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixPrizeResult.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixPrizeResult.put("unitPrize", new TableInfo.Column("unitPrize", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixPrizeResult.put("winningUnit", new TableInfo.Column("winningUnit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixPrizeResult.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRalbeNixPrizeResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRalbeNixPrizeResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRalbeNixPrizeResult = new TableInfo("mark_six_prize_result", _columnsRalbeNixPrizeResult, _foreignKeysRalbeNixPrizeResult, _indicesRalbeNixPrizeResult);
        final TableInfo _existingRalbeNixPrizeResult = TableInfo.read(_db, "mark_six_prize_result");
        if (!_infoRalbeNixPrizeResult.equals(_existingRalbeNixPrizeResult)) {
          return new RoomOpenHelper.ValidationResult(false, "mark_six_prize_result(ff.gg.news.features.marksixv2.models.RalbeNixPrizeResult).\n"
                  + " Expected:\n" + _infoRalbeNixPrizeResult + "\n"
                  + " Found:\n" + _existingRalbeNixPrizeResult);
        }
        final HashMap<String, TableInfo.Column> _columnsRalbeNixDrawResult = new HashMap<String, TableInfo.Column>(4);
        _columnsRalbeNixDrawResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixDrawResult.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixDrawResult.put("ballNo", new TableInfo.Column("ballNo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRalbeNixDrawResult.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRalbeNixDrawResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRalbeNixDrawResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRalbeNixDrawResult = new TableInfo("mark_six_draw_result", _columnsRalbeNixDrawResult, _foreignKeysRalbeNixDrawResult, _indicesRalbeNixDrawResult);
        final TableInfo _existingRalbeNixDrawResult = TableInfo.read(_db, "mark_six_draw_result");
        if (!_infoRalbeNixDrawResult.equals(_existingRalbeNixDrawResult)) {
          return new RoomOpenHelper.ValidationResult(false, "mark_six_draw_result(ff.gg.news.features.marksixv2.models.RalbeNixDrawResult).\n"
                  + " Expected:\n" + _infoRalbeNixDrawResult + "\n"
                  + " Found:\n" + _existingRalbeNixDrawResult);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dda205bd141bc1dbf7c12907f043d73c", "8bb100081a2e2f12c3bf9f9d7a904d26");
    // The database file name comes from the Room configuration, and the factory it carries builds
    // the actual SQLite open helper around this callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the three named tables are
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mark_six_event","mark_six_prize_result","mark_six_draw_result");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows it, since the deletes
    // and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction; if any throws, setTransactionSuccessful is
      // skipped and endTransaction rolls them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mark_six_event`");
      _db.execSQL("DELETE FROM `mark_six_prize_result`");
      _db.execSQL("DELETE FROM `mark_six_draw_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes pending pages into the main file so that VACUUM can then
      // shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room uses this map to check that every converter the DAO declares was supplied to the
    // database builder.
    _typeConvertersMap.put(RalbeNixDao.class, RalbeNixDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs or auto-migrations are declared, so both results are empty.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public RalbeNixDao getNewsDao() {
    // The fast path skips the lock. The second check inside the lock ensures only one
    // RalbeNixDaoImpl is built per database.
    if (_ralbeNixDao != null) {
      return _ralbeNixDao;
    } else {
      synchronized(this) {
        if(_ralbeNixDao == null) {
          _ralbeNixDao = new RalbeNixDaoImpl(this);
        }
        return _ralbeNixDao;
      }
    }
  }
}
