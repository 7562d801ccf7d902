/*
 * Stores call-log rows in a single SQLite table, tb_calllog, at schema version 3. createOpenHelper
 * gives a RoomOpenHelper a delegate that creates, drops and validates that table and runs
 * registered callbacks. It then hands that delegate to the configured helper factory. The
 * invalidation tracker watches the same table, clearAllTables empties it, and sipCalllogDao lazily
 * returns one shared DAO.
 */
package cn.ke.cloud.communication.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class SipPushDatabase_Impl extends SipPushDatabase {
  /**
   * Volatile so the unlocked null check in sipCalllogDao sees a fully published DAO from another
   * thread.
   */
  private volatile SipCalllogDao _sipCalllogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version; the two hash strings after the delegate are identities
    // RoomOpenHelper compares with the one stored in room_master_table to detect a schema
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_calllog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone` TEXT, `nickName` TEXT, `type` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `talkingStartTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `state` INTEGER NOT NULL, `recNumber` TEXT)");
        _db.execSQL("CREATE  INDEX `index_tb_calllog_startTime` ON `tb_calllog` (`startTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must match the first hash passed to RoomOpenHelper
        // below, or opening the file fails as a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d96b65780863d7bd29c2da683c923f1e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_calllog`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker and user callbacks run, so both already see an
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, not-null flag and primary-key position; only id has
        // position 1, matching its PRIMARY KEY in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsTbCalllog = new HashMap<String, TableInfo.Column>(11);
        _columnsTbCalllog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbCalllog.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsTbCalllog.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsTbCalllog.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTbCalllog.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTbCalllog.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsTbCalllog.put("talkingStartTime", new TableInfo.Column("talkingStartTime", "INTEGER", true, 0));
        _columnsTbCalllog.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsTbCalllog.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0));
        _columnsTbCalllog.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsTbCalllog.put("recNumber", new TableInfo.Column("recNumber", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCalllog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCalllog = new HashSet<TableInfo.Index>(1);
        _indicesTbCalllog.add(new TableInfo.Index("index_tb_calllog_startTime", false, Arrays.asList("startTime")));
        final TableInfo _infoTbCalllog = new TableInfo("tb_calllog", _columnsTbCalllog, _foreignKeysTbCalllog, _indicesTbCalllog);
        final TableInfo _existingTbCalllog = TableInfo.read(_db, "tb_calllog");
        // Any difference in columns, nullability, keys or indices from what the migration left
        // behind aborts opening, with both schemas in the message.
        if (!_infoTbCalllog.equals(_existingTbCalllog)) {
          throw new IllegalStateException("Migration didn't properly handle tb_calllog(cn.ke.cloud.communication.bean.SipCalllogBean).\n"
                  + " Expected:\n" + _infoTbCalllog + "\n"
                  + " Found:\n" + _existingTbCalllog);
        }
      }
    }, "d96b65780863d7bd29c2da683c923f1e", "b728195ff12b21d940862002284fec92");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tb_calllog is tracked, so observers are notified only for writes to this table.
    return new InvalidationTracker(this, "tb_calllog");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM block on disk I/O, so this refuses to run on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_calllog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete failed; the checkpoint copies WAL contents into the main file, and
      // the cursor is closed at once since no rows are read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SipCalllogDao sipCalllogDao() {
    // Double-checked locking: once the DAO is set, the fast path returns it without locking, and
    // the re-check inside the lock keeps two threads from building separate DAOs.
    if (_sipCalllogDao != null) {
      return _sipCalllogDao;
    } else {
      synchronized(this) {
        if(_sipCalllogDao == null) {
          _sipCalllogDao = new SipCalllogDao_Impl(this);
        }
        return _sipCalllogDao;
      }
    }
  }
}
