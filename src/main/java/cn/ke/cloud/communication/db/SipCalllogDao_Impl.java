/*
 * Implements SipCalllogDao on a RoomDatabase. The constructor builds one insert adapter, one
 * delete adapter, one update adapter and a shared clear statement. Each write method runs its
 * adapter inside a transaction, and each read acquires a pooled query, binds its parameters, walks
 * the cursor and copies all eleven columns into new SipCalllogBean objects. Cursors and pooled
 * statements are released in finally blocks, so they are freed even when a query throws.
 */
package cn.ke.cloud.communication.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.ke.cloud.communication.bean.SipCalllogBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SipCalllogDao_Impl implements SipCalllogDao {
    /**
     * Database that every adapter and query runs against; the write methods open and end their
     * transactions on it.
     */
    private final RoomDatabase __db;

    /**
     * Builds the insert statement once and binds each bean passed to insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSipCalllogBean;

    /**
     * Deletes by primary key alone.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSipCalllogBean;

    /**
     * Rewrites every column of the row whose id matches the bean.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSipCalllogBean;

    /**
     * Reusable statement for clearAll, acquired and released around each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public SipCalllogDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSipCalllogBean = new EntityInsertionAdapter<SipCalllogBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a bean whose id is still 0 has its
                // key chosen by the database instead of storing 0. OR ABORT makes a conflicting
                // row throw and stops the statement.
                return "INSERT OR ABORT INTO `tb_calllog`(`id`,`phone`,`nickName`,`type`,`startTime`,`endTime`,`talkingStartTime`,`duration`,`direction`,`state`,`recNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SipCalllogBean value) {
                // Placeholders are 1-based and follow the column list above: 1 is id, 2 is phone,
                // and so on up to 11 for recNumber.
                stmt.bindLong(1, value.getId());
                // Text columns are null-checked before binding; a null property is stored as SQL
                // NULL.
                if (value.getPhone() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhone());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNickName());
                }
                // Numeric properties are bound as they are, with no null case to handle.
                stmt.bindLong(4, value.getType());
                stmt.bindLong(5, value.getStartTime());
                stmt.bindLong(6, value.getEndTime());
                stmt.bindLong(7, value.getTalkingStartTime());
                stmt.bindLong(8, value.getDuration());
                stmt.bindLong(9, value.getDirection());
                stmt.bindLong(10, value.getState());
                if (value.getRecNumber() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRecNumber());
                }
            }
        };
        this.__deletionAdapterOfSipCalllogBean = new EntityDeletionOrUpdateAdapter<SipCalllogBean>(__db) {
            @Override
            public String createQuery() {
                // The bean's other fields play no part, so a bean whose id matches no row deletes
                // nothing.
                return "DELETE FROM `tb_calllog` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SipCalllogBean value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfSipCalllogBean = new EntityDeletionOrUpdateAdapter<SipCalllogBean>(__db) {
            @Override
            public String createQuery() {
                // SET id = ? writes the same id back, because both the first and the twelfth
                // placeholder are bound from getId.
                return "UPDATE OR ABORT `tb_calllog` SET `id` = ?,`phone` = ?,`nickName` = ?,`type` = ?,`startTime` = ?,`endTime` = ?,`talkingStartTime` = ?,`duration` = ?,`direction` = ?,`state` = ?,`recNumber` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SipCalllogBean value) {
                // Placeholders 1 to 11 are bound in the same order as the insert adapter, so a
                // column added to one must be added to both.
                stmt.bindLong(1, value.getId());
                if (value.getPhone() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPhone());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNickName());
                }
                stmt.bindLong(4, value.getType());
                stmt.bindLong(5, value.getStartTime());
                stmt.bindLong(6, value.getEndTime());
                stmt.bindLong(7, value.getTalkingStartTime());
                stmt.bindLong(8, value.getDuration());
                stmt.bindLong(9, value.getDirection());
                stmt.bindLong(10, value.getState());
                if (value.getRecNumber() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRecNumber());
                }
                // The twelfth placeholder selects the row; if no row has this id, the update
                // changes nothing and does not throw.
                stmt.bindLong(12, value.getId());
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it empties the table for every account.
                return "delete from tb_calllog";
            }
        };
    }

    @Override
    public void insert(SipCalllogBean... bean) {
        // A single transaction covers the whole varargs batch. If any bean fails,
        // setTransactionSuccessful is never reached and endTransaction rolls back every row in the
        // call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSipCalllogBean.insert(bean);
            // Must stay the last step in the try: only a transaction marked successful is
            // committed by endTransaction.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(SipCalllogBean bean) {
        __db.beginTransaction();
        try {
            // handle runs the DELETE once for the bean, inside the transaction opened just above.
            __deletionAdapterOfSipCalllogBean.handle(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(SipCalllogBean bean) {
        __db.beginTransaction();
        try {
            // handle runs the UPDATE once for the bean; the rollback rules are the same as for
            // insert.
            __updateAdapterOfSipCalllogBean.handle(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        // The statement is acquired before the transaction and released after endTransaction in
        // the finally block, so it goes back for reuse whether or not the delete succeeds.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public List<SipCalllogBean> getAll() {
        final String _sql = "select * from tb_calllog order by startTime desc";
        // Acquired with 0 arguments because this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each column index is looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the table lacks that column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfTalkingStartTime = _cursor.getColumnIndexOrThrow("talkingStartTime");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRecNumber = _cursor.getColumnIndexOrThrow("recNumber");
            // Presized to the row count, so adding items does not make the list grow.
            final List<SipCalllogBean> _result = new ArrayList<SipCalllogBean>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once; an empty
            // table yields an empty list, never null.
            while (_cursor.moveToNext()) {
                final SipCalllogBean _item;
                _item = new SipCalllogBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPhone;
                // getString returns null for a NULL text cell, the reverse of the bindNull used on
                // write.
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                final long _tmpTalkingStartTime;
                _tmpTalkingStartTime = _cursor.getLong(_cursorIndexOfTalkingStartTime);
                _item.setTalkingStartTime(_tmpTalkingStartTime);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _item.setDirection(_tmpDirection);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final String _tmpRecNumber;
                _tmpRecNumber = _cursor.getString(_cursorIndexOfRecNumber);
                _item.setRecNumber(_tmpRecNumber);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen even if
            // building a bean throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SipCalllogBean> getCallLogByPage(int page, int count, String recNum) {
        final String _sql = "select * from tb_calllog where recNumber = (?) order by startTime desc limit (?) offset (?)*(?)";
        // Acquired with 4 arguments because count appears twice in the SQL, once for LIMIT and
        // once inside OFFSET.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // A null recNum binds NULL, and recNumber = NULL is never true in SQL, so the page comes
        // back empty.
        if (recNum == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, recNum);
        }
        // With page 3 and count 10 this binds LIMIT 10 and OFFSET 10*3 = 30, which returns rows 31
        // to 40, newest first.
        _statement.bindLong(2, count);
        _statement.bindLong(3, count);
        _statement.bindLong(4, page);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfTalkingStartTime = _cursor.getColumnIndexOrThrow("talkingStartTime");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRecNumber = _cursor.getColumnIndexOrThrow("recNumber");
            // Filled the same way as in getAll, so the two row mappings must change together.
            final List<SipCalllogBean> _result = new ArrayList<SipCalllogBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SipCalllogBean _item;
                _item = new SipCalllogBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                final long _tmpTalkingStartTime;
                _tmpTalkingStartTime = _cursor.getLong(_cursorIndexOfTalkingStartTime);
                _item.setTalkingStartTime(_tmpTalkingStartTime);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _item.setDirection(_tmpDirection);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final String _tmpRecNumber;
                _tmpRecNumber = _cursor.getString(_cursorIndexOfRecNumber);
                _item.setRecNumber(_tmpRecNumber);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SipCalllogBean findCalllogByBeginTime(long startTime) {
        final String _sql = "select * from tb_calllog where startTime = (?) limit 1";
        // Acquired with 1 argument for the startTime placeholder, which must match the stored
        // value exactly.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, startTime);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfTalkingStartTime = _cursor.getColumnIndexOrThrow("talkingStartTime");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfDirection = _cursor.getColumnIndexOrThrow("direction");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRecNumber = _cursor.getColumnIndexOrThrow("recNumber");
            final SipCalllogBean _result;
            // moveToFirst is false when no row has this startTime. When several rows share it,
            // LIMIT 1 keeps just one of them.
            if (_cursor.moveToFirst()) {
                _result = new SipCalllogBean();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _result.setPhone(_tmpPhone);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _result.setNickName(_tmpNickName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.setEndTime(_tmpEndTime);
                final long _tmpTalkingStartTime;
                _tmpTalkingStartTime = _cursor.getLong(_cursorIndexOfTalkingStartTime);
                _result.setTalkingStartTime(_tmpTalkingStartTime);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _result.setDirection(_tmpDirection);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpRecNumber;
                _tmpRecNumber = _cursor.getString(_cursorIndexOfRecNumber);
                _result.setRecNumber(_tmpRecNumber);
            } else {
                // Null, not an exception, signals no match, and the callers in SipDbHelper check
                // for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
