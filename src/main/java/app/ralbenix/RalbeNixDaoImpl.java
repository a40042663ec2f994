/*
 * Stores draw events, each with its prize rows and drawn-ball rows, in three SQLite tables through
 * Room, and reads them back as events bundled with those child rows. Writes pass each list through
 * an insertion adapter inside one transaction, so a list is stored whole or not at all. Reads come
 * back as Flows or paging factories that re-run whenever any of the three tables changes. Each
 * read that bundles results first collects the event ids from its cursor, loads the child rows for
 * those ids with batched IN queries, and then builds one bundle per row. Two converter fields are
 * shared by every bind and read: one turns dates into longs and the other turns decimals into
 * doubles, and both convert back again on read.
 */
package app.ralbenix;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ff.gg.news.features.marksixv2.models.RalbeNixDrawResult;
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2;
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2AndResults;
import ff.gg.news.features.marksixv2.models.RalbeNixPrizeResult;

import app.database.BigDecimalConverter;
import app.database.DateConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RalbeNixDaoImpl implements RalbeNixDao {
  /**
   * Every adapter, query and transaction here uses this one instance. The insertion adapters, data
   * sources and flows are all built over it, so their writes, reads and change notifications see
   * the same tables.
   */
  private final RoomDatabase database;

  /**
   * Created once in the constructor and reused by insertEvents. Its statement text and its bind
   * order must agree column for column.
   */
  private final EntityInsertionAdapter<RalbeNixEventV2> __insertionAdapterOfRalbeNixEventV2;

  /**
   * Used only by insertPrizeResults. It binds five values per prize row into
   * mark_six_prize_result.
   */
  private final EntityInsertionAdapter<RalbeNixPrizeResult> __insertionAdapterOfRalbeNixPrizeResult;

  /**
   * Used only by insertDrawResults. It binds four values per drawn-ball row into
   * mark_six_draw_result.
   */
  private final EntityInsertionAdapter<RalbeNixDrawResult> __insertionAdapterOfRalbeNixDrawResult;

  /**
   * One instance serves both directions. fromDate is used when binding and yields a Long, and a
   * null Long becomes SQL NULL. toDate is used when reading and receives a null Long for a NULL
   * column, so a missing date round-trips as null.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Decimal amounts are stored as doubles. fromBigDecimal turns a value into a Double before
   * binding, and toBigDecimal turns a double read from the database back into a BigDecimal. A
   * stored amount therefore keeps only the precision a double can hold.
   */
  private final BigDecimalConverter __bigDecimalConverter = new BigDecimalConverter();

  /**
   * The adapters are anonymous classes that close over this object's converter fields, so those
   * fields must be set before any adapter binds a row. Field initializers run before this
   * constructor body, which keeps that order.
   */
  public RalbeNixDaoImpl(RoomDatabase database) {
    this.database = database;
    // Binds each RalbeNixEventV2 to the twelve placeholders in createQuery's column order: index 1
    // is id and 12 is jackPotAmount. Adding or moving a column means changing both places in step.
    this.__insertionAdapterOfRalbeNixEventV2 = new EntityInsertionAdapter<RalbeNixEventV2>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, RalbeNixEventV2 value) {
        // Every nullable object column follows this pattern. A null value is bound with bindNull
        // because the typed bind calls need a value, and SQLite stores NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // createdAt, updatedAt and deadline all go through the date converter first. The
        // converter's Long result, not the Date itself, decides whether the column gets NULL.
        final Long _tmp;
        _tmp = __dateConverter.fromDate(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.fromDate(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.getSbName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSbName());
        }
        if (value.getSbCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSbCode());
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.fromDate(value.getDeadline());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExternalId());
        }
        if (value.getExternalIdYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExternalIdYear());
        }
        if (value.getExternalIdNo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExternalIdNo());
        }
        // The three amounts take the double route. A null BigDecimal, or one the converter maps to
        // null, ends up as NULL in firstDivisionPrizeFund, betAmount or jackPotAmount.
        final Double _tmp_3;
        _tmp_3 = __bigDecimalConverter.fromBigDecimal(value.getFirstDivisionPrizeFund());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, _tmp_3);
        }
        final Double _tmp_4;
        _tmp_4 = __bigDecimalConverter.fromBigDecimal(value.getBetAmount());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, _tmp_4);
        }
        final Double _tmp_5;
        _tmp_5 = __bigDecimalConverter.fromBigDecimal(value.getJackPotAmount());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, _tmp_5);
        }
      }

      // INSERT OR REPLACE turns inserting the same event twice into an overwrite. SQLite deletes
      // the row that conflicts on a key or unique constraint and writes the new one. Every stored
      // column is replaced, so a field that is null in the new object becomes NULL in the table.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mark_six_event` (`id`,`createdAt`,`updatedAt`,`sbName`,`sbCode`,`deadline`,`externalId`,`externalIdYear`,`externalIdNo`,`firstDivisionPrizeFund`,`betAmount`,`jackPotAmount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Prize rows use the same pattern. The bind order is id, position, unitPrize, winningUnit,
    // eventId, matching the column list in createQuery below.
    this.__insertionAdapterOfRalbeNixPrizeResult = new EntityInsertionAdapter<RalbeNixPrizeResult>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, RalbeNixPrizeResult value) {
        // The id getter returns a primitive here, so it is bound with no null check. position is
        // boxed and may be null.
        stmt.bindLong(1, value.getId());
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        final Double _tmp;
        _tmp = __bigDecimalConverter.fromBigDecimal(value.getUnitPrize());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, _tmp);
        }
        final Double _tmp_1;
        _tmp_1 = __bigDecimalConverter.fromBigDecimal(value.getWinningUnit());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, _tmp_1);
        }
        if (value.getEventId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventId());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mark_six_prize_result` (`id`,`position`,`unitPrize`,`winningUnit`,`eventId`) VALUES (?,?,?,?,?)";
      }
    };
    // Drawn-ball rows bind id, position, ballNo and eventId in that order. eventId is the value
    // later matched against event ids when draw rows are loaded for events.
    this.__insertionAdapterOfRalbeNixDrawResult = new EntityInsertionAdapter<RalbeNixDrawResult>(database) {
      @Override
      public void bind(SupportSQLiteStatement stmt, RalbeNixDrawResult value) {
        stmt.bindLong(1, value.getId());
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        // ballNo is bound through bindLong, which widens the integer the getter returns. Reads
        // convert it back with getShort.
        if (value.getBallNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getBallNo());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventId());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mark_six_draw_result` (`id`,`position`,`ballNo`,`eventId`) VALUES (?,?,?,?)";
      }
    };
  }

  /**
   * The body comes from RalbeNixDao.DefaultImpls.getNextEvent, so the returned flow behaves as
   * defined there.
   */
  @Override
  public Flow<RalbeNixEventV2> observeEvents() {
    return RalbeNixDao.DefaultImpls.getNextEvent(this);
  }

  /**
   * Delegates in the same way to RalbeNixDao.DefaultImpls.getLastEvent.
   */
  @Override
  public Flow<RalbeNixEventV2> observeEventSummaries() {
    return RalbeNixDao.DefaultImpls.getLastEvent(this);
  }

  /**
   * Delegates in the same way to RalbeNixDao.DefaultImpls.getEventById, passing eventId unchanged.
   */
  @Override
  public Flow<RalbeNixEventV2> observeEventById(final String eventId) {
    return RalbeNixDao.DefaultImpls.getEventById(this, eventId);
  }

  /**
   * Suspends the caller while Room runs the Callable with the transaction flag set. The Object
   * returned is either Unit or Kotlin's suspension marker, as for any suspend function called from
   * Java.
   */
  @Override
  public Object insertEvents(final List<RalbeNixEventV2> events,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction wraps the adapter's loop over the whole list, so the list is
        // committed at once. For example, if three events are passed and the third fails to
        // insert, the first two are rolled back as well.
        database.beginTransaction();
        try {
          __insertionAdapterOfRalbeNixEventV2.insert(events);
          // Success is marked only after every row has been inserted. An exception skips this
          // call, and endTransaction then rolls everything back.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both the normal path and the exception path, so the transaction is always
          // ended.
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public DataSource.Factory<Integer, RalbeNixEventV2> getEventsFactory() {
    // Delegates to RalbeNixDao.DefaultImpls.getEventsByExternalId.
    return RalbeNixDao.DefaultImpls.getEventsByExternalId(this);
  }

  @Override
  public DataSource.Factory<Integer, RalbeNixEventV2> getMatchedEventsFactory(
      final List<Integer> ballNos, final int matchedBalls) {
    // Delegates to RalbeNixDao.DefaultImpls.getMatchedEvents, passing both arguments unchanged.
    return RalbeNixDao.DefaultImpls.getMatchedEvents(this, ballNos, matchedBalls);
  }

  /**
   * Builds a paging factory over events that have at least one drawn ball and both external id
   * parts set, with the newest external ids first. Each page item carries the event's prize list
   * and draw list.
   */
  @Override
  public DataSource.Factory<Integer, RalbeNixEventV2AndResults> getEventsWithResultsByExternalId(
      ) {
    // The inner join yields one row per draw row, so an event with six drawn balls would appear
    // six times; DISTINCT over the event columns folds those copies into one row. Events with no
    // draw rows are dropped, as are events where either externalIdYear or externalIdNo is null.
    final String _sql = "SELECT DISTINCT mark_six_event.id, mark_six_event.* FROM mark_six_event INNER JOIN mark_six_draw_result on mark_six_event.id = mark_six_draw_result.eventId WHERE externalIdYear IS NOT NULL AND externalIdNo IS NOT NULL ORDER BY externalIdYear DESC, externalIdNo DESC";
    // The SQL has no placeholders, so the statement is acquired with zero arguments and needs no
    // binding before the factory hands it out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each call to create builds a new data source over the same statement. The paging library
    // calls create again each time the previous source is invalidated.
    return new DataSource.Factory<Integer, RalbeNixEventV2AndResults>() {
      @Override
      public LimitOffsetDataSource<RalbeNixEventV2AndResults> create() {
        // The listed tables are the ones whose changes invalidate the source. Because the prize
        // and draw tables are listed too, adding a prize or draw row reloads pages even though the
        // query selects events. The false argument keeps page loads outside a transaction, and the
        // true argument registers the table observer immediately.
        return new LimitOffsetDataSource<RalbeNixEventV2AndResults>(database, _statement, false, true, "mark_six_prize_result","mark_six_draw_result","mark_six_event") {
          // Maps one page of rows in two passes over the same cursor. Both passes are needed
          // because the child lists for every id on the page are loaded with one query per child
          // table before any bundle is built.
          @Override
          protected List<RalbeNixEventV2AndResults> convertRows(Cursor cursor) {
            // Both indexes are looked up by the name id. The query selects mark_six_event.id and
            // then mark_six_event.*, so the cursor carries an id column twice.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final int _cursorIndexOfSbName = CursorUtil.getColumnIndexOrThrow(cursor, "sbName");
            final int _cursorIndexOfSbCode = CursorUtil.getColumnIndexOrThrow(cursor, "sbCode");
            final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(cursor, "deadline");
            final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
            final int _cursorIndexOfExternalIdYear = CursorUtil.getColumnIndexOrThrow(cursor, "externalIdYear");
            final int _cursorIndexOfExternalIdNo = CursorUtil.getColumnIndexOrThrow(cursor, "externalIdNo");
            final int _cursorIndexOfFirstDivisionPrizeFund = CursorUtil.getColumnIndexOrThrow(cursor, "firstDivisionPrizeFund");
            final int _cursorIndexOfBetAmount = CursorUtil.getColumnIndexOrThrow(cursor, "betAmount");
            final int _cursorIndexOfJackPotAmount = CursorUtil.getColumnIndexOrThrow(cursor, "jackPotAmount");
            // Both maps are keyed by event id. Each value starts as an empty list that the fetch
            // helpers fill, so after loading, an event with no prize or draw rows still maps to an
            // empty list rather than being absent.
            final ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>> _collectionRalbeNixPrizeResultV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>>();
            final ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>> _collectionDrawResultsV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>>();
            // The first pass only registers each id in both maps. A repeated id keeps its first
            // list, so each key set holds distinct ids and the fetch query binds each id once.
            while (cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = cursor.getString(_cursorIndexOfId);
              if (_collectionRalbeNixPrizeResultV2.get(_tmpKey) == null) {
                _collectionRalbeNixPrizeResultV2.put(_tmpKey, new java.util.ArrayList<RalbeNixPrizeResult>());
              }
              final String _tmpKey_1;
              _tmpKey_1 = cursor.getString(_cursorIndexOfId);
              if (_collectionDrawResultsV2.get(_tmpKey_1) == null) {
                _collectionDrawResultsV2.put(_tmpKey_1, new java.util.ArrayList<RalbeNixDrawResult>());
              }
            }
            // Rewinds to before the first row so that the second loop's moveToNext starts at row
            // one. Without this, the cursor would already be past the end and the page would come
            // back empty.
            cursor.moveToPosition(-1);
            // Both helpers fill the lists held in the maps in place. They must run after the first
            // pass has registered every key and before the second pass reads the lists.
            __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(_collectionRalbeNixPrizeResultV2);
            __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(_collectionDrawResultsV2);
            // The list is sized to the page's row count, since each row yields exactly one bundle.
            final List<RalbeNixEventV2AndResults> _result = new ArrayList<RalbeNixEventV2AndResults>(cursor.getCount());
            // The second pass builds one bundle per row in cursor order, so the page keeps the
            // query's ordering.
            while(cursor.moveToNext()) {
              final RalbeNixEventV2 _tmpEvent;
              // a row whose event columns are all null holds no event
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfCreatedAt) && cursor.isNull(_cursorIndexOfUpdatedAt) && cursor.isNull(_cursorIndexOfSbName) && cursor.isNull(_cursorIndexOfSbCode) && cursor.isNull(_cursorIndexOfDeadline) && cursor.isNull(_cursorIndexOfExternalId) && cursor.isNull(_cursorIndexOfExternalIdYear) && cursor.isNull(_cursorIndexOfExternalIdNo) && cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund) && cursor.isNull(_cursorIndexOfBetAmount) && cursor.isNull(_cursorIndexOfJackPotAmount))) {
                _tmpEvent = new RalbeNixEventV2();
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                _tmpEvent.setId(_tmpId);
                // The second id column is read the same way and set on the same field, so the
                // event ends up holding the value from that column.
                final String _tmpProjV;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpProjV = null;
                } else {
                  _tmpProjV = cursor.getString(_cursorIndexOfId_1);
                }
                _tmpEvent.setId(_tmpProjV);
                // A NULL date column stays null through the converter, and a stored long goes back
                // through toDate.
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpEvent.setCreatedAt(__dateConverter.toDate(_tmp));
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                _tmpEvent.setUpdatedAt(__dateConverter.toDate(_tmp_1));
                final String _tmpSbName;
                if (cursor.isNull(_cursorIndexOfSbName)) {
                  _tmpSbName = null;
                } else {
                  _tmpSbName = cursor.getString(_cursorIndexOfSbName);
                }
                _tmpEvent.setSbName(_tmpSbName);
                final String _tmpSbCode;
                if (cursor.isNull(_cursorIndexOfSbCode)) {
                  _tmpSbCode = null;
                } else {
                  _tmpSbCode = cursor.getString(_cursorIndexOfSbCode);
                }
                _tmpEvent.setSbCode(_tmpSbCode);
                final Long _tmp_2;
                if (cursor.isNull(_cursorIndexOfDeadline)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getLong(_cursorIndexOfDeadline);
                }
                _tmpEvent.setDeadline(__dateConverter.toDate(_tmp_2));
                final String _tmpExternalId;
                if (cursor.isNull(_cursorIndexOfExternalId)) {
                  _tmpExternalId = null;
                } else {
                  _tmpExternalId = cursor.getString(_cursorIndexOfExternalId);
                }
                _tmpEvent.setExternalId(_tmpExternalId);
                final String _tmpExternalIdYear;
                if (cursor.isNull(_cursorIndexOfExternalIdYear)) {
                  _tmpExternalIdYear = null;
                } else {
                  _tmpExternalIdYear = cursor.getString(_cursorIndexOfExternalIdYear);
                }
                _tmpEvent.setExternalIdYear(_tmpExternalIdYear);
                final String _tmpExternalIdNo;
                if (cursor.isNull(_cursorIndexOfExternalIdNo)) {
                  _tmpExternalIdNo = null;
                } else {
                  _tmpExternalIdNo = cursor.getString(_cursorIndexOfExternalIdNo);
                }
                _tmpEvent.setExternalIdNo(_tmpExternalIdNo);
                // Amount columns are read as doubles and turned into BigDecimal by the converter,
                // so the value returned reflects the double that was stored.
                final Double _tmp_3;
                if (cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getDouble(_cursorIndexOfFirstDivisionPrizeFund);
                }
                _tmpEvent.setFirstDivisionPrizeFund(__bigDecimalConverter.toBigDecimal(_tmp_3));
                final Double _tmp_4;
                if (cursor.isNull(_cursorIndexOfBetAmount)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getDouble(_cursorIndexOfBetAmount);
                }
                _tmpEvent.setBetAmount(__bigDecimalConverter.toBigDecimal(_tmp_4));
                final Double _tmp_5;
                if (cursor.isNull(_cursorIndexOfJackPotAmount)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getDouble(_cursorIndexOfJackPotAmount);
                }
                _tmpEvent.setJackPotAmount(__bigDecimalConverter.toBigDecimal(_tmp_5));
              } else {
                // When every event column is null, the bundle is still built, with a null event
                // and whatever lists its id maps to.
                _tmpEvent = null;
              }
              // If the map returns no list, the code falls back to a fresh empty list, so a bundle
              // is never given a null list.
              ArrayList<RalbeNixPrizeResult> _tmpRalbeNixPrizeResultV2Collection;
              final String _tmpKey_2;
              _tmpKey_2 = cursor.getString(_cursorIndexOfId);
              _tmpRalbeNixPrizeResultV2Collection = _collectionRalbeNixPrizeResultV2.get(_tmpKey_2);
              if (_tmpRalbeNixPrizeResultV2Collection == null) {
                _tmpRalbeNixPrizeResultV2Collection = new ArrayList<RalbeNixPrizeResult>();
              }
              ArrayList<RalbeNixDrawResult> _tmpRalbeNixDrawResultV2Collection;
              final String _tmpKey_3;
              _tmpKey_3 = cursor.getString(_cursorIndexOfId);
              _tmpRalbeNixDrawResultV2Collection = _collectionDrawResultsV2.get(_tmpKey_3);
              if (_tmpRalbeNixDrawResultV2Collection == null) {
                _tmpRalbeNixDrawResultV2Collection = new ArrayList<RalbeNixDrawResult>();
              }
              // Each bundle takes its lists by reference from the maps, so two rows with the same
              // id would share the same list objects.
              final RalbeNixEventV2AndResults _item = new RalbeNixEventV2AndResults(_tmpEvent,_tmpRalbeNixPrizeResultV2Collection,_tmpRalbeNixDrawResultV2Collection);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns a flow holding one bundle: the event with the latest deadline among events that have
   * drawn balls, together with its prize and draw rows. The flow emits null when no event has any
   * draw row.
   */
  @Override
  public Flow<RalbeNixEventV2AndResults> getLastEventWithResults() {
    // The inner join keeps only events with at least one draw row. After sorting by deadline
    // descending, LIMIT 1 leaves one row even though the join repeats an event once per draw row.
    // SQLite sorts NULL below every value, so with DESC an event without a deadline is chosen only
    // when no other event qualifies.
    final String _sql = "SELECT mark_six_event.* FROM mark_six_event INNER JOIN mark_six_draw_result on mark_six_event.id = mark_six_draw_result.eventId ORDER BY deadline DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow runs the Callable once when collected, and again whenever any of the three tables
    // is invalidated. For example, a new draw or prize row for the latest event produces a fresh
    // bundle. The false argument runs the query outside a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"mark_six_prize_result","mark_six_draw_result","mark_six_event"}, new Callable<RalbeNixEventV2AndResults>() {
      @Override
      public RalbeNixEventV2AndResults call() throws Exception {
        // The cursor is closed in the finally block below, even when a column lookup or the
        // mapping throws.
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
          // Each lookup throws when the column is absent, so renaming a table column without
          // changing these names fails on the first emission.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfSbName = CursorUtil.getColumnIndexOrThrow(_cursor, "sbName");
          final int _cursorIndexOfSbCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sbCode");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfExternalIdYear = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdYear");
          final int _cursorIndexOfExternalIdNo = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdNo");
          final int _cursorIndexOfFirstDivisionPrizeFund = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDivisionPrizeFund");
          final int _cursorIndexOfBetAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "betAmount");
          final int _cursorIndexOfJackPotAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jackPotAmount");
          final ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>> _collectionRalbeNixPrizeResultV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>>();
          final ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>> _collectionDrawResultsV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>>();
          // Even with LIMIT 1, the ids are gathered in a loop, which registers the single id the
          // cursor holds.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfId);
            if (_collectionRalbeNixPrizeResultV2.get(_tmpKey) == null) {
              _collectionRalbeNixPrizeResultV2.put(_tmpKey, new java.util.ArrayList<RalbeNixPrizeResult>());
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            if (_collectionDrawResultsV2.get(_tmpKey_1) == null) {
              _collectionDrawResultsV2.put(_tmpKey_1, new java.util.ArrayList<RalbeNixDrawResult>());
            }
          }
          // Follows the same two-pass pattern as the paged queries. The cursor is rewound after
          // the ids are collected so the row can be read again once the child lists are loaded.
          _cursor.moveToPosition(-1);
          __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(_collectionRalbeNixPrizeResultV2);
          __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(_collectionDrawResultsV2);
          final RalbeNixEventV2AndResults _result;
          // Only the first row is mapped. With LIMIT 1 there is at most one row, and an empty
          // cursor yields null.
          if(_cursor.moveToFirst()) {
            final RalbeNixEventV2 _tmpEvent;
            // a row whose event columns are all null holds no event
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfSbName) && _cursor.isNull(_cursorIndexOfSbCode) && _cursor.isNull(_cursorIndexOfDeadline) && _cursor.isNull(_cursorIndexOfExternalId) && _cursor.isNull(_cursorIndexOfExternalIdYear) && _cursor.isNull(_cursorIndexOfExternalIdNo) && _cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund) && _cursor.isNull(_cursorIndexOfBetAmount) && _cursor.isNull(_cursorIndexOfJackPotAmount))) {
              _tmpEvent = new RalbeNixEventV2();
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmpEvent.setId(_tmpId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _tmpEvent.setCreatedAt(__dateConverter.toDate(_tmp));
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
              }
              _tmpEvent.setUpdatedAt(__dateConverter.toDate(_tmp_1));
              final String _tmpSbName;
              if (_cursor.isNull(_cursorIndexOfSbName)) {
                _tmpSbName = null;
              } else {
                _tmpSbName = _cursor.getString(_cursorIndexOfSbName);
              }
              _tmpEvent.setSbName(_tmpSbName);
              final String _tmpSbCode;
              if (_cursor.isNull(_cursorIndexOfSbCode)) {
                _tmpSbCode = null;
              } else {
                _tmpSbCode = _cursor.getString(_cursorIndexOfSbCode);
              }
              _tmpEvent.setSbCode(_tmpSbCode);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDeadline)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfDeadline);
              }
              _tmpEvent.setDeadline(__dateConverter.toDate(_tmp_2));
              final String _tmpExternalId;
              if (_cursor.isNull(_cursorIndexOfExternalId)) {
                _tmpExternalId = null;
              } else {
                _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
              }
              _tmpEvent.setExternalId(_tmpExternalId);
              final String _tmpExternalIdYear;
              if (_cursor.isNull(_cursorIndexOfExternalIdYear)) {
                _tmpExternalIdYear = null;
              } else {
                _tmpExternalIdYear = _cursor.getString(_cursorIndexOfExternalIdYear);
              }
              _tmpEvent.setExternalIdYear(_tmpExternalIdYear);
              final String _tmpExternalIdNo;
              if (_cursor.isNull(_cursorIndexOfExternalIdNo)) {
                _tmpExternalIdNo = null;
              } else {
                _tmpExternalIdNo = _cursor.getString(_cursorIndexOfExternalIdNo);
              }
              _tmpEvent.setExternalIdNo(_tmpExternalIdNo);
              final Double _tmp_3;
              if (_cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getDouble(_cursorIndexOfFirstDivisionPrizeFund);
              }
              _tmpEvent.setFirstDivisionPrizeFund(__bigDecimalConverter.toBigDecimal(_tmp_3));
              final Double _tmp_4;
              if (_cursor.isNull(_cursorIndexOfBetAmount)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getDouble(_cursorIndexOfBetAmount);
              }
              _tmpEvent.setBetAmount(__bigDecimalConverter.toBigDecimal(_tmp_4));
              final Double _tmp_5;
              if (_cursor.isNull(_cursorIndexOfJackPotAmount)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getDouble(_cursorIndexOfJackPotAmount);
              }
              _tmpEvent.setJackPotAmount(__bigDecimalConverter.toBigDecimal(_tmp_5));
            } else {
              _tmpEvent = null;
            }
            ArrayList<RalbeNixPrizeResult> _tmpRalbeNixPrizeResultV2Collection;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
            _tmpRalbeNixPrizeResultV2Collection = _collectionRalbeNixPrizeResultV2.get(_tmpKey_2);
            if (_tmpRalbeNixPrizeResultV2Collection == null) {
              _tmpRalbeNixPrizeResultV2Collection = new ArrayList<RalbeNixPrizeResult>();
            }
            ArrayList<RalbeNixDrawResult> _tmpRalbeNixDrawResultV2Collection;
            final String _tmpKey_3;
            _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
            _tmpRalbeNixDrawResultV2Collection = _collectionDrawResultsV2.get(_tmpKey_3);
            if (_tmpRalbeNixDrawResultV2Collection == null) {
              _tmpRalbeNixDrawResultV2Collection = new ArrayList<RalbeNixDrawResult>();
            }
            _result = new RalbeNixEventV2AndResults(_tmpEvent,_tmpRalbeNixPrizeResultV2Collection,_tmpRalbeNixDrawResultV2Collection);
          } else {
            // The null result is emitted by the flow like any other value, so collectors must
            // handle null rather than wait for a first event.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to Room's shared pool once the Callable is garbage collected. The
      // statement must stay acquired for as long as the flow can re-run the query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a flow holding the event that has a deadline but no draw rows yet, choosing the one
   * with the latest deadline, bundled with its prize rows. The flow emits null when every event
   * with a deadline already has draws.
   */
  @Override
  public Flow<RalbeNixEventV2AndResults> getNextEventWithResults() {
    // The left outer join pairs an event that has no draw row with a NULL result row, and the
    // condition result.id is null keeps exactly those events. An event with any draw row is
    // excluded, so the draw list in the bundle is expected to be empty.
    final String _sql = "select mark_six_event.* from mark_six_event left outer join mark_six_draw_result result on mark_six_event.id = result.eventId where result.id is null AND mark_six_event.deadline IS NOT NULL ORDER BY deadline DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[] {"mark_six_prize_result","mark_six_draw_result","mark_six_event"}, new Callable<RalbeNixEventV2AndResults>() {
      @Override
      public RalbeNixEventV2AndResults call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfSbName = CursorUtil.getColumnIndexOrThrow(_cursor, "sbName");
          final int _cursorIndexOfSbCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sbCode");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfExternalIdYear = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdYear");
          final int _cursorIndexOfExternalIdNo = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdNo");
          final int _cursorIndexOfFirstDivisionPrizeFund = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDivisionPrizeFund");
          final int _cursorIndexOfBetAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "betAmount");
          final int _cursorIndexOfJackPotAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jackPotAmount");
          final ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>> _collectionRalbeNixPrizeResultV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>>();
          final ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>> _collectionDrawResultsV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>>();
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfId);
            if (_collectionRalbeNixPrizeResultV2.get(_tmpKey) == null) {
              _collectionRalbeNixPrizeResultV2.put(_tmpKey, new java.util.ArrayList<RalbeNixPrizeResult>());
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            if (_collectionDrawResultsV2.get(_tmpKey_1) == null) {
              _collectionDrawResultsV2.put(_tmpKey_1, new java.util.ArrayList<RalbeNixDrawResult>());
            }
          }
          // Rewinding is required here as well, because the child lists are loaded between the two
          // cursor passes.
          _cursor.moveToPosition(-1);
          __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(_collectionRalbeNixPrizeResultV2);
          __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(_collectionDrawResultsV2);
          final RalbeNixEventV2AndResults _result;
          // At most one row reaches this point because of LIMIT 1.
          if(_cursor.moveToFirst()) {
            final RalbeNixEventV2 _tmpEvent;
            // a row whose event columns are all null holds no event
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfSbName) && _cursor.isNull(_cursorIndexOfSbCode) && _cursor.isNull(_cursorIndexOfDeadline) && _cursor.isNull(_cursorIndexOfExternalId) && _cursor.isNull(_cursorIndexOfExternalIdYear) && _cursor.isNull(_cursorIndexOfExternalIdNo) && _cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund) && _cursor.isNull(_cursorIndexOfBetAmount) && _cursor.isNull(_cursorIndexOfJackPotAmount))) {
              _tmpEvent = new RalbeNixEventV2();
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmpEvent.setId(_tmpId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _tmpEvent.setCreatedAt(__dateConverter.toDate(_tmp));
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
              }
              _tmpEvent.setUpdatedAt(__dateConverter.toDate(_tmp_1));
              final String _tmpSbName;
              if (_cursor.isNull(_cursorIndexOfSbName)) {
                _tmpSbName = null;
              } else {
                _tmpSbName = _cursor.getString(_cursorIndexOfSbName);
              }
              _tmpEvent.setSbName(_tmpSbName);
              final String _tmpSbCode;
              if (_cursor.isNull(_cursorIndexOfSbCode)) {
                _tmpSbCode = null;
              } else {
                _tmpSbCode = _cursor.getString(_cursorIndexOfSbCode);
              }
              _tmpEvent.setSbCode(_tmpSbCode);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDeadline)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfDeadline);
              }
              _tmpEvent.setDeadline(__dateConverter.toDate(_tmp_2));
              final String _tmpExternalId;
              if (_cursor.isNull(_cursorIndexOfExternalId)) {
                _tmpExternalId = null;
              } else {
                _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
              }
              _tmpEvent.setExternalId(_tmpExternalId);
              final String _tmpExternalIdYear;
              if (_cursor.isNull(_cursorIndexOfExternalIdYear)) {
                _tmpExternalIdYear = null;
              } else {
                _tmpExternalIdYear = _cursor.getString(_cursorIndexOfExternalIdYear);
              }
              _tmpEvent.setExternalIdYear(_tmpExternalIdYear);
              final String _tmpExternalIdNo;
              if (_cursor.isNull(_cursorIndexOfExternalIdNo)) {
                _tmpExternalIdNo = null;
              } else {
                _tmpExternalIdNo = _cursor.getString(_cursorIndexOfExternalIdNo);
              }
              _tmpEvent.setExternalIdNo(_tmpExternalIdNo);
              final Double _tmp_3;
              if (_cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getDouble(_cursorIndexOfFirstDivisionPrizeFund);
              }
              _tmpEvent.setFirstDivisionPrizeFund(__bigDecimalConverter.toBigDecimal(_tmp_3));
              final Double _tmp_4;
              if (_cursor.isNull(_cursorIndexOfBetAmount)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getDouble(_cursorIndexOfBetAmount);
              }
              _tmpEvent.setBetAmount(__bigDecimalConverter.toBigDecimal(_tmp_4));
              final Double _tmp_5;
              if (_cursor.isNull(_cursorIndexOfJackPotAmount)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getDouble(_cursorIndexOfJackPotAmount);
              }
              _tmpEvent.setJackPotAmount(__bigDecimalConverter.toBigDecimal(_tmp_5));
            } else {
              _tmpEvent = null;
            }
            ArrayList<RalbeNixPrizeResult> _tmpRalbeNixPrizeResultV2Collection;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
            _tmpRalbeNixPrizeResultV2Collection = _collectionRalbeNixPrizeResultV2.get(_tmpKey_2);
            if (_tmpRalbeNixPrizeResultV2Collection == null) {
              _tmpRalbeNixPrizeResultV2Collection = new ArrayList<RalbeNixPrizeResult>();
            }
            ArrayList<RalbeNixDrawResult> _tmpRalbeNixDrawResultV2Collection;
            final String _tmpKey_3;
            _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
            _tmpRalbeNixDrawResultV2Collection = _collectionDrawResultsV2.get(_tmpKey_3);
            if (_tmpRalbeNixDrawResultV2Collection == null) {
              _tmpRalbeNixDrawResultV2Collection = new ArrayList<RalbeNixDrawResult>();
            }
            _result = new RalbeNixEventV2AndResults(_tmpEvent,_tmpRalbeNixPrizeResultV2Collection,_tmpRalbeNixDrawResultV2Collection);
          } else {
            // When no event qualifies, the flow emits null. This happens, for example, when every
            // event with a deadline already has draw rows.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the statement alive for as long as the flow's Callable exists, and releases it only
      // when that object is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a flow of the single event with the given id, bundled with its prize and draw rows.
   * The query re-runs after any change to the three tables.
   */
  @Override
  public Flow<RalbeNixEventV2AndResults> getEventWithResultsById(final String id) {
    // The id is bound once here, before the flow is built, so every re-run of the flow queries the
    // same id.
    final String _sql = "SELECT * FROM mark_six_event WHERE id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. In SQL the comparison id = NULL is never true, so the flow emits
    // null instead of matching events that have no id.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(database, false, new String[] {"mark_six_prize_result","mark_six_draw_result","mark_six_event"}, new Callable<RalbeNixEventV2AndResults>() {
      @Override
      public RalbeNixEventV2AndResults call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfSbName = CursorUtil.getColumnIndexOrThrow(_cursor, "sbName");
          final int _cursorIndexOfSbCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sbCode");
          final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "deadline");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfExternalIdYear = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdYear");
          final int _cursorIndexOfExternalIdNo = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdNo");
          final int _cursorIndexOfFirstDivisionPrizeFund = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDivisionPrizeFund");
          final int _cursorIndexOfBetAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "betAmount");
          final int _cursorIndexOfJackPotAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jackPotAmount");
          final ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>> _collectionRalbeNixPrizeResultV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>>();
          final ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>> _collectionDrawResultsV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>>();
          // For an id that matches nothing, this loop does not run, the maps stay empty, and both
          // fetch helpers return at once.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfId);
            if (_collectionRalbeNixPrizeResultV2.get(_tmpKey) == null) {
              _collectionRalbeNixPrizeResultV2.put(_tmpKey, new java.util.ArrayList<RalbeNixPrizeResult>());
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            if (_collectionDrawResultsV2.get(_tmpKey_1) == null) {
              _collectionDrawResultsV2.put(_tmpKey_1, new java.util.ArrayList<RalbeNixDrawResult>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(_collectionRalbeNixPrizeResultV2);
          __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(_collectionDrawResultsV2);
          final RalbeNixEventV2AndResults _result;
          // No ORDER BY or LIMIT is used because the WHERE clause selects by one id. Only the
          // first row is read, even if several rows matched.
          if(_cursor.moveToFirst()) {
            final RalbeNixEventV2 _tmpEvent;
            // a row whose event columns are all null holds no event
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfSbName) && _cursor.isNull(_cursorIndexOfSbCode) && _cursor.isNull(_cursorIndexOfDeadline) && _cursor.isNull(_cursorIndexOfExternalId) && _cursor.isNull(_cursorIndexOfExternalIdYear) && _cursor.isNull(_cursorIndexOfExternalIdNo) && _cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund) && _cursor.isNull(_cursorIndexOfBetAmount) && _cursor.isNull(_cursorIndexOfJackPotAmount))) {
              _tmpEvent = new RalbeNixEventV2();
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmpEvent.setId(_tmpId);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
              }
              _tmpEvent.setCreatedAt(__dateConverter.toDate(_tmp));
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
              }
              _tmpEvent.setUpdatedAt(__dateConverter.toDate(_tmp_1));
              final String _tmpSbName;
              if (_cursor.isNull(_cursorIndexOfSbName)) {
                _tmpSbName = null;
              } else {
                _tmpSbName = _cursor.getString(_cursorIndexOfSbName);
              }
              _tmpEvent.setSbName(_tmpSbName);
              final String _tmpSbCode;
              if (_cursor.isNull(_cursorIndexOfSbCode)) {
                _tmpSbCode = null;
              } else {
                _tmpSbCode = _cursor.getString(_cursorIndexOfSbCode);
              }
              _tmpEvent.setSbCode(_tmpSbCode);
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfDeadline)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfDeadline);
              }
              _tmpEvent.setDeadline(__dateConverter.toDate(_tmp_2));
              final String _tmpExternalId;
              if (_cursor.isNull(_cursorIndexOfExternalId)) {
                _tmpExternalId = null;
              } else {
                _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
              }
              _tmpEvent.setExternalId(_tmpExternalId);
              final String _tmpExternalIdYear;
              if (_cursor.isNull(_cursorIndexOfExternalIdYear)) {
                _tmpExternalIdYear = null;
              } else {
                _tmpExternalIdYear = _cursor.getString(_cursorIndexOfExternalIdYear);
              }
              _tmpEvent.setExternalIdYear(_tmpExternalIdYear);
              final String _tmpExternalIdNo;
              if (_cursor.isNull(_cursorIndexOfExternalIdNo)) {
                _tmpExternalIdNo = null;
              } else {
                _tmpExternalIdNo = _cursor.getString(_cursorIndexOfExternalIdNo);
              }
              _tmpEvent.setExternalIdNo(_tmpExternalIdNo);
              final Double _tmp_3;
              if (_cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getDouble(_cursorIndexOfFirstDivisionPrizeFund);
              }
              _tmpEvent.setFirstDivisionPrizeFund(__bigDecimalConverter.toBigDecimal(_tmp_3));
              final Double _tmp_4;
              if (_cursor.isNull(_cursorIndexOfBetAmount)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getDouble(_cursorIndexOfBetAmount);
              }
              _tmpEvent.setBetAmount(__bigDecimalConverter.toBigDecimal(_tmp_4));
              final Double _tmp_5;
              if (_cursor.isNull(_cursorIndexOfJackPotAmount)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getDouble(_cursorIndexOfJackPotAmount);
              }
              _tmpEvent.setJackPotAmount(__bigDecimalConverter.toBigDecimal(_tmp_5));
            } else {
              _tmpEvent = null;
            }
            ArrayList<RalbeNixPrizeResult> _tmpRalbeNixPrizeResultV2Collection;
            final String _tmpKey_2;
            _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
            _tmpRalbeNixPrizeResultV2Collection = _collectionRalbeNixPrizeResultV2.get(_tmpKey_2);
            if (_tmpRalbeNixPrizeResultV2Collection == null) {
              _tmpRalbeNixPrizeResultV2Collection = new ArrayList<RalbeNixPrizeResult>();
            }
            ArrayList<RalbeNixDrawResult> _tmpRalbeNixDrawResultV2Collection;
            final String _tmpKey_3;
            _tmpKey_3 = _cursor.getString(_cursorIndexOfId);
            _tmpRalbeNixDrawResultV2Collection = _collectionDrawResultsV2.get(_tmpKey_3);
            if (_tmpRalbeNixDrawResultV2Collection == null) {
              _tmpRalbeNixDrawResultV2Collection = new ArrayList<RalbeNixDrawResult>();
            }
            _result = new RalbeNixEventV2AndResults(_tmpEvent,_tmpRalbeNixPrizeResultV2Collection,_tmpRalbeNixDrawResultV2Collection);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Stores prize rows in the same all-or-nothing transaction used for events. A row that conflicts
   * with a stored row replaces it.
   */
  @Override
  public Object insertPrizeResults(final List<RalbeNixPrizeResult> prizeResults,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __insertionAdapterOfRalbeNixPrizeResult.insert(prizeResults);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Stores drawn-ball rows in the same way. Because the flows and data sources all list
   * mark_six_draw_result, a change here makes their observers re-query after the commit.
   */
  @Override
  public Object insertDrawResults(final List<RalbeNixDrawResult> drawResults,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __insertionAdapterOfRalbeNixDrawResult.insert(drawResults);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Builds a paging factory over events whose drawn balls include at least matchedBalls of the
   * given numbers, with the most recent external ids first.
   */
  @Override
  public DataSource.Factory<Integer, RalbeNixEventV2AndResults> getMatchedEventsWithResults(
      final List<Integer> ballNos, final int matchedBalls) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select mark_six_event.* from mark_six_event inner join ");
    // The subquery counts, for each event, the draw rows whose ballNo is in the list. With ballNos
    // 3, 17, 25 and 40 and matchedBalls 2, an event whose draws are 3, 17 and 30 counts 2 and is
    // kept, while one whose draws are 3 and 30 counts 1 and is dropped. A number repeated in the
    // list does not raise the count, because each draw row is counted once.
    _stringBuilder.append(" (select eventId, count(*) as count from mark_six_draw_result where ballNo in (");
    // Each list entry gets one placeholder, so the list size fixes the statement's argument count.
    // The list is read only here and in the bind loop below.
    final int _inputSize = ballNos.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // matchedBalls is bound as a parameter rather than written into the SQL. A value of zero or
    // less lets through every event that matched any listed ball, since the inner join already
    // requires a count of at least one.
    _stringBuilder.append(") group by eventId having COUNT(*) >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") as x on mark_six_event.id == x.eventId ");
    // count only orders events that share both externalIdYear and externalIdNo. Each event appears
    // once because the subquery groups by eventId.
    _stringBuilder.append(" order by externalIdYear desc, externalIdNo desc, count desc");
    final String _sql = _stringBuilder.toString();
    // Ball numbers take placeholders 1 through n and matchedBalls takes n + 1. With four numbers,
    // matchedBalls binds at index 5; with an empty list, it binds at index 1.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null entry is bound as NULL, which never matches inside an IN list, so it adds nothing to
    // any count.
    for (Integer _item : ballNos) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The index is reset explicitly so that matchedBalls lands after the last ball placeholder,
    // whatever value the loop left behind.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, matchedBalls);
    // The statement is fully bound before the factory exists, and every data source created from
    // it reuses those values. Changing the ballNos list afterward therefore has no effect on
    // results.
    return new DataSource.Factory<Integer, RalbeNixEventV2AndResults>() {
      @Override
      public LimitOffsetDataSource<RalbeNixEventV2AndResults> create() {
        return new LimitOffsetDataSource<RalbeNixEventV2AndResults>(database, _statement, false, true, "mark_six_prize_result","mark_six_draw_result","mark_six_event") {
          @Override
          protected List<RalbeNixEventV2AndResults> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final int _cursorIndexOfSbName = CursorUtil.getColumnIndexOrThrow(cursor, "sbName");
            final int _cursorIndexOfSbCode = CursorUtil.getColumnIndexOrThrow(cursor, "sbCode");
            final int _cursorIndexOfDeadline = CursorUtil.getColumnIndexOrThrow(cursor, "deadline");
            final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
            final int _cursorIndexOfExternalIdYear = CursorUtil.getColumnIndexOrThrow(cursor, "externalIdYear");
            final int _cursorIndexOfExternalIdNo = CursorUtil.getColumnIndexOrThrow(cursor, "externalIdNo");
            final int _cursorIndexOfFirstDivisionPrizeFund = CursorUtil.getColumnIndexOrThrow(cursor, "firstDivisionPrizeFund");
            final int _cursorIndexOfBetAmount = CursorUtil.getColumnIndexOrThrow(cursor, "betAmount");
            final int _cursorIndexOfJackPotAmount = CursorUtil.getColumnIndexOrThrow(cursor, "jackPotAmount");
            final ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>> _collectionRalbeNixPrizeResultV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>>();
            final ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>> _collectionDrawResultsV2 = new ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>>();
            while (cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = cursor.getString(_cursorIndexOfId);
              if (_collectionRalbeNixPrizeResultV2.get(_tmpKey) == null) {
                _collectionRalbeNixPrizeResultV2.put(_tmpKey, new java.util.ArrayList<RalbeNixPrizeResult>());
              }
              final String _tmpKey_1;
              _tmpKey_1 = cursor.getString(_cursorIndexOfId);
              if (_collectionDrawResultsV2.get(_tmpKey_1) == null) {
                _collectionDrawResultsV2.put(_tmpKey_1, new java.util.ArrayList<RalbeNixDrawResult>());
              }
            }
            // Rewinds before the second pass, as in the other readers, so every page row is
            // mapped.
            cursor.moveToPosition(-1);
            __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(_collectionRalbeNixPrizeResultV2);
            __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(_collectionDrawResultsV2);
            // Holds one bundle per page row, in the order given by the external id and count sort.
            final List<RalbeNixEventV2AndResults> _result = new ArrayList<RalbeNixEventV2AndResults>(cursor.getCount());
            while(cursor.moveToNext()) {
              final RalbeNixEventV2 _tmpEvent;
              // a row whose event columns are all null holds no event
              if (! (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfCreatedAt) && cursor.isNull(_cursorIndexOfUpdatedAt) && cursor.isNull(_cursorIndexOfSbName) && cursor.isNull(_cursorIndexOfSbCode) && cursor.isNull(_cursorIndexOfDeadline) && cursor.isNull(_cursorIndexOfExternalId) && cursor.isNull(_cursorIndexOfExternalIdYear) && cursor.isNull(_cursorIndexOfExternalIdNo) && cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund) && cursor.isNull(_cursorIndexOfBetAmount) && cursor.isNull(_cursorIndexOfJackPotAmount))) {
                _tmpEvent = new RalbeNixEventV2();
                final String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = cursor.getString(_cursorIndexOfId);
                }
                _tmpEvent.setId(_tmpId);
                final Long _tmp;
                if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _tmpEvent.setCreatedAt(__dateConverter.toDate(_tmp));
                final Long _tmp_1;
                if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                _tmpEvent.setUpdatedAt(__dateConverter.toDate(_tmp_1));
                final String _tmpSbName;
                if (cursor.isNull(_cursorIndexOfSbName)) {
                  _tmpSbName = null;
                } else {
                  _tmpSbName = cursor.getString(_cursorIndexOfSbName);
                }
                _tmpEvent.setSbName(_tmpSbName);
                final String _tmpSbCode;
                if (cursor.isNull(_cursorIndexOfSbCode)) {
                  _tmpSbCode = null;
                } else {
                  _tmpSbCode = cursor.getString(_cursorIndexOfSbCode);
                }
                _tmpEvent.setSbCode(_tmpSbCode);
                final Long _tmp_2;
                if (cursor.isNull(_cursorIndexOfDeadline)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = cursor.getLong(_cursorIndexOfDeadline);
                }
                _tmpEvent.setDeadline(__dateConverter.toDate(_tmp_2));
                final String _tmpExternalId;
                if (cursor.isNull(_cursorIndexOfExternalId)) {
                  _tmpExternalId = null;
                } else {
                  _tmpExternalId = cursor.getString(_cursorIndexOfExternalId);
                }
                _tmpEvent.setExternalId(_tmpExternalId);
                final String _tmpExternalIdYear;
                if (cursor.isNull(_cursorIndexOfExternalIdYear)) {
                  _tmpExternalIdYear = null;
                } else {
                  _tmpExternalIdYear = cursor.getString(_cursorIndexOfExternalIdYear);
                }
                _tmpEvent.setExternalIdYear(_tmpExternalIdYear);
                final String _tmpExternalIdNo;
                if (cursor.isNull(_cursorIndexOfExternalIdNo)) {
                  _tmpExternalIdNo = null;
                } else {
                  _tmpExternalIdNo = cursor.getString(_cursorIndexOfExternalIdNo);
                }
                _tmpEvent.setExternalIdNo(_tmpExternalIdNo);
                final Double _tmp_3;
                if (cursor.isNull(_cursorIndexOfFirstDivisionPrizeFund)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = cursor.getDouble(_cursorIndexOfFirstDivisionPrizeFund);
                }
                _tmpEvent.setFirstDivisionPrizeFund(__bigDecimalConverter.toBigDecimal(_tmp_3));
                final Double _tmp_4;
                if (cursor.isNull(_cursorIndexOfBetAmount)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = cursor.getDouble(_cursorIndexOfBetAmount);
                }
                _tmpEvent.setBetAmount(__bigDecimalConverter.toBigDecimal(_tmp_4));
                final Double _tmp_5;
                if (cursor.isNull(_cursorIndexOfJackPotAmount)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = cursor.getDouble(_cursorIndexOfJackPotAmount);
                }
                _tmpEvent.setJackPotAmount(__bigDecimalConverter.toBigDecimal(_tmp_5));
              } else {
                _tmpEvent = null;
              }
              ArrayList<RalbeNixPrizeResult> _tmpRalbeNixPrizeResultV2Collection;
              final String _tmpKey_2;
              _tmpKey_2 = cursor.getString(_cursorIndexOfId);
              _tmpRalbeNixPrizeResultV2Collection = _collectionRalbeNixPrizeResultV2.get(_tmpKey_2);
              if (_tmpRalbeNixPrizeResultV2Collection == null) {
                _tmpRalbeNixPrizeResultV2Collection = new ArrayList<RalbeNixPrizeResult>();
              }
              ArrayList<RalbeNixDrawResult> _tmpRalbeNixDrawResultV2Collection;
              final String _tmpKey_3;
              _tmpKey_3 = cursor.getString(_cursorIndexOfId);
              _tmpRalbeNixDrawResultV2Collection = _collectionDrawResultsV2.get(_tmpKey_3);
              if (_tmpRalbeNixDrawResultV2Collection == null) {
                _tmpRalbeNixDrawResultV2Collection = new ArrayList<RalbeNixDrawResult>();
              }
              final RalbeNixEventV2AndResults _item_1 = new RalbeNixEventV2AndResults(_tmpEvent,_tmpRalbeNixPrizeResultV2Collection,_tmpRalbeNixDrawResultV2Collection);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Fills the prize lists in _map for every event id the map holds, appending each prize row to
   * the list for its eventId. The caller's map is changed in place and nothing is returned.
   */
  private void __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(
      final ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set means the event cursor had no rows. Skipping the query avoids building an
    // IN list with no placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // split into batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // A map larger than MAX_BIND_PARAMETER_CNT is cut into slices of that many keys, and each
      // slice is handled by a recursive call that falls under the limit. With 2,100 keys and
      // Room's limit of 999, the calls receive 999, 999 and 102 keys.
      ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>> _tmpInnerMap = new ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each slice holds the same list objects as _map, so rows added during the recursive call
        // land in the caller's lists without any copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, java.util.ArrayList<RalbeNixPrizeResult>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final, partly filled slice. Without this call, the keys after the last full
      // slice would get no rows.
      if(_tmpIndex > 0) {
        __fetchRelationshipmarkSixPrizeResultAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixPrizeResult(_tmpInnerMap);
      }
      // Returning here stops the oversized map from also running the single-query path below.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The fixed column indexes further down depend on the order of columns in this SELECT list.
    _stringBuilder.append("SELECT `id`,`position`,`unitPrize`,`winningUnit`,`eventId` FROM `mark_six_prize_result` WHERE `eventId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds each key in the key set's iteration order, one per placeholder, starting at index 1.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs as its own query after the event query. The cursor is closed in the finally block even
    // if a row fails to map.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // The eventId column is looked up by name. If it is missing, the method ends with the lists
      // left empty rather than throwing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "eventId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the SELECT list above: id 0, position 1, unitPrize 2,
      // winningUnit 3, eventId 4. Reordering that list without changing these values breaks the
      // mapping.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfPosition = 1;
      final int _cursorIndexOfUnitPrize = 2;
      final int _cursorIndexOfWinningUnit = 3;
      final int _cursorIndexOfEventId = 4;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row whose eventId has no list in _map is skipped rather than given a new list.
        final ArrayList<RalbeNixPrizeResult> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final RalbeNixPrizeResult _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpPosition;
          if (_cursor.isNull(_cursorIndexOfPosition)) {
            _tmpPosition = null;
          } else {
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          }
          final BigDecimal _tmpUnitPrize;
          final Double _tmp;
          if (_cursor.isNull(_cursorIndexOfUnitPrize)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getDouble(_cursorIndexOfUnitPrize);
          }
          _tmpUnitPrize = __bigDecimalConverter.toBigDecimal(_tmp);
          final BigDecimal _tmpWinningUnit;
          final Double _tmp_1;
          if (_cursor.isNull(_cursorIndexOfWinningUnit)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getDouble(_cursorIndexOfWinningUnit);
          }
          _tmpWinningUnit = __bigDecimalConverter.toBigDecimal(_tmp_1);
          final String _tmpEventId;
          if (_cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
          }
          // Each prize row becomes a new object appended to its event's list. The lists keep the
          // cursor's row order, which the query does not fix because it has no ORDER BY.
          _item_1 = new RalbeNixPrizeResult(_tmpId,_tmpPosition,_tmpUnitPrize,_tmpWinningUnit,_tmpEventId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * The drawn-ball counterpart of the prize helper, with the same empty check, the same batching
   * and the same in-place filling of the caller's lists.
   */
  private void __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(
      final ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // split into batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>> _tmpInnerMap = new ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, java.util.ArrayList<RalbeNixDrawResult>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipdrawResultsAsappFfggNewsFeaturesMarksixv2ModelsRalbeNixDrawResult(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // With no ORDER BY, an event's draw rows arrive in whatever order SQLite returns them. Each
    // row carries its position for callers that need the drawn order.
    _stringBuilder.append("SELECT `id`,`position`,`ballNo`,`eventId` FROM `mark_six_draw_result` WHERE `eventId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "eventId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions match the four selected columns: id 0, position 1, ballNo 2, eventId 3.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfPosition = 1;
      final int _cursorIndexOfBallNo = 2;
      final int _cursorIndexOfEventId = 3;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        final ArrayList<RalbeNixDrawResult> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final RalbeNixDrawResult _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final Integer _tmpPosition;
          if (_cursor.isNull(_cursorIndexOfPosition)) {
            _tmpPosition = null;
          } else {
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          }
          // ballNo is read as a short and boxed, and a NULL column stays null.
          final Short _tmpBallNo;
          if (_cursor.isNull(_cursorIndexOfBallNo)) {
            _tmpBallNo = null;
          } else {
            _tmpBallNo = _cursor.getShort(_cursorIndexOfBallNo);
          }
          final String _tmpEventId;
          if (_cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
          }
          // Each draw row is appended to its event's list, so the list keeps the cursor's order.
          _item_1 = new RalbeNixDrawResult(_tmpId,_tmpPosition,_tmpBallNo,_tmpEventId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns no classes, because both converters are created directly as fields of this class and
   * nothing needs to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
