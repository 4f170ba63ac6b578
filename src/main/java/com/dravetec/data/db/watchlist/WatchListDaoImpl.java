package com.dravetec.data.db.watchlist;

import android.database.Cursor;

import androidx.room.d0;
import androidx.room.h0;
import androidx.room.k0;
import androidx.room.s;
import androidx.sqlite.db.k;

import com.dravetec.data.db.watchlist.entities.WatchListEntity;

import io.reactivex.rxjava3.core.a0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every write runs the same sequence: __db.d(), then __db.e(), the work inside try, __db.D() only
 * once the work succeeds, and __db.i() in finally, so it runs even when the work throws.
 */
public final class WatchListDaoImpl implements WatchListDao {
    public final d0 __db;
    public final s<WatchListEntity> __insertionAdapterOfWatchListEntity;
    public final k0 __preparedStmtOfDeleteByNid;
    public final k0 __preparedStmtOfDeleteAll;

    public WatchListDaoImpl(d0 database) {
        this.__db = database;
        this.__insertionAdapterOfWatchListEntity = new s<WatchListEntity>(database) {
            @Override
            public String d() {
                // INSERT OR REPLACE: a row that clashes with an existing one on a unique key
                // replaces it instead of failing. The placeholder order 1 to 4 must match the
                // bindings in g.
                return "INSERT OR REPLACE INTO `watch_list` (`nid`,`type`,`eventTime`,`transcatonId`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(k statement, WatchListEntity entity) {
                // Each nullable field is checked before binding, so transcatonId is never unboxed
                // with intValue() while null.
                if (entity.getNid() == null) {
                    statement.P0(1);
                } else {
                    statement.o0(1, entity.getNid());
                }
                if (entity.getType() == null) {
                    statement.P0(2);
                } else {
                    statement.o0(2, entity.getType());
                }
                if (entity.getEventTime() == null) {
                    statement.P0(3);
                } else {
                    statement.A0(3, entity.getEventTime());
                }
                if (entity.getTranscatonId() == null) {
                    statement.P0(4);
                } else {
                    statement.A0(4, entity.getTranscatonId().intValue());
                }
            }
        };
        this.__preparedStmtOfDeleteByNid = new k0(database) {
            @Override
            public String d() {
                return "DELETE FROM watch_list WHERE nid = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new k0(database) {
            @Override
            public String d() {
                return "DELETE FROM watch_list";
            }
        };
    }

    /**
     * Static accessor through which the anonymous callable in observeAll reaches __db.
     */
    public static d0 getDatabase(WatchListDaoImpl dao) {
        return dao.__db;
    }

    /**
     * Always empty, because every column is bound and read directly as a String, long or int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public a0<List<WatchListEntity>> observeAll() {
        // Newest eventTime comes first. SQLite sorts NULL lowest, so rows with no eventTime come
        // last.
        final h0 roomSql = h0.e("SELECT * FROM watch_list ORDER BY eventTime DESC", 0);
        return androidx.room.rxjava3.c.b(new Callable<List<WatchListEntity>>() {
            @Override
            public List<WatchListEntity> call() throws Exception {
                Cursor _cursor = androidx.room.util.c.c(WatchListDaoImpl.getDatabase(WatchListDaoImpl.this), roomSql, false, null);
                try {
                    // Column indexes are looked up by name once per call, not once per row. The
                    // names must match the table's column names exactly.
                    int _cursorIndexOfNid = androidx.room.util.b.e(_cursor, "nid");
                    int _cursorIndexOfType = androidx.room.util.b.e(_cursor, "type");
                    int _cursorIndexOfEventTime = androidx.room.util.b.e(_cursor, "eventTime");
                    int _cursorIndexOfTranscatonId = androidx.room.util.b.e(_cursor, "transcatonId");
                    // An empty table gives an empty list.
                    List<WatchListEntity> result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpNid = _cursor.isNull(_cursorIndexOfNid) ? null : _cursor.getString(_cursorIndexOfNid);
                        String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        Long _tmpEventTime = _cursor.isNull(_cursorIndexOfEventTime) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfEventTime));
                        Integer _tmpTranscatonId = _cursor.isNull(_cursorIndexOfTranscatonId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTranscatonId));
                        result.add(new WatchListEntity(_tmpNid, _tmpType, _tmpEventTime, _tmpTranscatonId));
                    }
                    return result;
                } finally {
                    // Closes the cursor even when reading a row throws.
                    _cursor.close();
                }
            }

            // roomSql is reused by every call(), so it is released here when the callable is
            // collected, not at the end of call().
            @Override
            public void finalize() {
                roomSql.release();
            }
        });
    }

    @Override
    public long insert(WatchListEntity entity) {
        this.__db.d();
        this.__db.e();
        try {
            // If this throws, __db.D() is skipped, but __db.i() in finally still runs.
            long _result = this.__insertionAdapterOfWatchListEntity.k(entity);
            this.__db.D();
            return _result;
        } finally {
            this.__db.i();
        }
    }

    @Override
    public void deleteByNid(String nid) {
        this.__db.d();
        // The statement is taken before the try and returned with f in finally, after __db.i(),
        // whether the delete succeeds or fails.
        k _stmt = this.__preparedStmtOfDeleteByNid.a();
        // A null nid compares as nid = NULL, which SQL never treats as true, so nothing is
        // deleted.
        if (nid == null) {
            _stmt.P0(1);
        } else {
            _stmt.o0(1, nid);
        }
        this.__db.e();
        try {
            _stmt.y();
            this.__db.D();
        } finally {
            this.__db.i();
            this.__preparedStmtOfDeleteByNid.f(_stmt);
        }
    }

    @Override
    public void insertAll(WatchListEntity... entities) {
        this.__db.d();
        this.__db.e();
        try {
            this.__insertionAdapterOfWatchListEntity.j(entities);
            this.__db.D();
        } finally {
            this.__db.i();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.d();
        // Same order as deleteByNid, but with nothing to bind: every row is removed.
        k _stmt = this.__preparedStmtOfDeleteAll.a();
        this.__db.e();
        try {
            _stmt.y();
            this.__db.D();
        } finally {
            this.__db.i();
            this.__preparedStmtOfDeleteAll.f(_stmt);
        }
    }
}
