/*
 * Implements WatchListDao over a Room database using hand-written SQL. The constructor builds one
 * insertion adapter and two shared delete statements, and the write methods reuse them. Each write
 * first checks that it is not inside a suspending transaction, then runs its statement inside
 * begin, set-successful and end transaction calls. The delete methods hand their borrowed
 * statement back in the finally block. observeAll defers its query into a Single through RxRoom
 * and maps each cursor row to a WatchListEntity, newest eventTime first.
 */
package com.dravetec.data.db.watchlist;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravetec.data.db.watchlist.entities.WatchListEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WatchListDaoImpl implements WatchListDao {
    /**
     * Every operation uses this database. The adapter and the two statements below are created
     * once here and reused on each call.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<WatchListEntity> __insertionAdapterOfWatchListEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByNid;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WatchListDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfWatchListEntity = new EntityInsertionAdapter<WatchListEntity>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that conflicts with a unique key replaces the
                // existing row instead of failing. The four placeholders are filled in the order
                // used in bind.
                return "INSERT OR REPLACE INTO `watch_list` (`nid`,`type`,`eventTime`,`transcatonId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WatchListEntity entity) {
                // Each property is checked for null first, so a missing value is stored as SQL
                // NULL instead of being passed to a typed bind call.
                if (entity.getNid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNid());
                }
                if (entity.getType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getType());
                }
                if (entity.getEventTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getEventTime());
                }
                if (entity.getTranscatonId() == null) {
                    statement.bindNull(4);
                } else {
                    // The value's intValue is bound through bindLong. observeAll reads the column
                    // back with getInt.
                    statement.bindLong(4, entity.getTranscatonId().intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteByNid = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // deleteByNid binds the nid on each call. A null nid binds NULL, and because nid =
                // NULL is never true in SQL, that call deletes nothing.
                return "DELETE FROM watch_list WHERE nid = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this clears every row in watch_list.
                return "DELETE FROM watch_list";
            }
        };
    }

    /**
     * The anonymous Callable in observeAll calls this static accessor to reach the database.
     */
    public static RoomDatabase getDatabase(WatchListDaoImpl dao) {
        return dao.__db;
    }

    /**
     * Returns an empty list because this DAO declares no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Single<List<WatchListEntity>> observeAll() {
        // The query takes zero arguments. It is acquired once per observeAll call and kept until
        // the Callable is finalized, so each subscription to the Single reruns the same query.
        final RoomSQLiteQuery roomSql = RoomSQLiteQuery.acquire("SELECT * FROM watch_list ORDER BY eventTime DESC", 0);
        return androidx.room.rxjava3.RxRoom.createSingle(new Callable<List<WatchListEntity>>() {
            @Override
            public List<WatchListEntity> call() throws Exception {
                // The false and null arguments ask for no cursor copy and no cancellation signal.
                Cursor _cursor = androidx.room.util.DBUtil.query(WatchListDaoImpl.getDatabase(WatchListDaoImpl.this), roomSql, false, null);
                try {
                    // Column indices are looked up once, before the loop. A missing column throws
                    // instead of silently reading the wrong one.
                    int _cursorIndexOfNid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
                    int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    int _cursorIndexOfEventTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
                    int _cursorIndexOfTranscatonId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "transcatonId");
                    // The list is sized to the row count. An empty table gives an empty list, not
                    // null.
                    List<WatchListEntity> result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpNid = _cursor.isNull(_cursorIndexOfNid) ? null : _cursor.getString(_cursorIndexOfNid);
                        String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        // isNull is checked first because getLong and getInt return 0 for NULL,
                        // which would turn a missing value into a real zero.
                        Long _tmpEventTime = _cursor.isNull(_cursorIndexOfEventTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfEventTime));
                        Integer _tmpTranscatonId = _cursor.isNull(_cursorIndexOfTranscatonId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTranscatonId));
                        result.add(new WatchListEntity(_tmpNid, _tmpType, _tmpEventTime, _tmpTranscatonId));
                    }
                    return result;
                } finally {
                    // The cursor is closed in finally, so it is released even when a column lookup
                    // or row read throws.
                    _cursor.close();
                }
            }

            // The pooled query is released only when the Callable is garbage-collected, not after
            // each run, because later subscriptions reuse it.
            @Override
            public void finalize() {
                roomSql.release();
            }
        });
    }

    @Override
    public long insert(WatchListEntity entity) {
        // Room rejects this blocking call if it is made inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id that SQLite reports for the inserted or replacing row.
            long _result = this.__insertionAdapterOfWatchListEntity.insertAndReturnId(entity);
            // If this is skipped, for example because the insert threw, endTransaction rolls the
            // work back.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByNid(String nid) {
        this.__db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. The finally block releases it so the next call
        // can reuse it.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByNid.acquire();
        if (nid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, nid);
        }
        this.__db.beginTransaction();
        try {
            // The count of deleted rows is discarded.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByNid.release(_stmt);
        }
    }

    @Override
    public void insertAll(WatchListEntity... entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All entities are written in one transaction, so a failure on any of them rolls back
            // the whole batch. An empty array commits nothing.
            this.__insertionAdapterOfWatchListEntity.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // Deletes every row in one transaction. The row count is ignored.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
