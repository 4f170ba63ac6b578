/*
 * Implements the recently-watched DAO on Room for a table of playback-progress rows. Inserts and
 * deletes run synchronously on the calling thread, each inside its own transaction and behind
 * Room's check against use inside a suspending transaction. The two reads return RxJava Singles
 * that run their query on each subscription. All methods share one RoomDatabase, and the insertion
 * adapter and two shared delete statements are built once in the constructor and reused, so every
 * acquire is paired with a release.
 */
package com.dravetec.data.db.recently_watched;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RecentlyWatchedDaoImpl implements RecentlyWatchedDao {
  public final RoomDatabase __db;

  /**
   * Binds all eight columns explicitly, so the entity supplies every value, the key included.
   */
  public final EntityInsertionAdapter<WatchedItemEntity> __insertionAdapterOfWatchedItemEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByBcId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecentlyWatchedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchedItemEntity = new EntityInsertionAdapter<WatchedItemEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with a stored one on a unique key replaces it instead of raising a
        // constraint error.
        return "INSERT OR REPLACE INTO `recently_watched` (`bcId`,`duration`,`watchedPosition`,`watchedTimestamp`,`idType`,`serviceId`,`seriesId`,`externalID`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final WatchedItemEntity entity) {
        if (entity.getBcId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBcId());
        }
        // duration, watchedPosition and watchedTimestamp are primitive longs, so they are always
        // bound and never NULL; the string columns bind NULL when their getter returns null.
        statement.bindLong(2, entity.getDuration());
        statement.bindLong(3, entity.getWatchedPosition());
        statement.bindLong(4, entity.getWatchedTimestamp());
        if (entity.getIdType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIdType());
        }
        if (entity.getServiceId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getServiceId());
        }
        if (entity.getSeriesId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSeriesId());
        }
        if (entity.getExternalID() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getExternalID());
        }
      }
    };
    // Both delete statements are shared and compiled once; acquire hands out the cached statement,
    // and each use must end with release.
    this.__preparedStmtOfDeleteByBcId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recently_watched WHERE bcId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recently_watched";
        return _query;
      }
    };
  }

  /**
   * The empty list tells Room this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<WatchedItemEntity> watchedItem) {
    // This is Room's guard: it throws if this blocking method is called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // All items go in one transaction: a failure on any row skips setTransactionSuccessful, so
    // endTransaction rolls back the whole batch. An empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWatchedItemEntity.insert(watchedItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final WatchedItemEntity watchedItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWatchedItemEntity.insert(watchedItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByBcId(final String bcId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBcId.acquire();
    int _argIndex = 1;
    // A null bcId binds SQL NULL, and bcId = NULL is never true in SQL, so that call deletes no
    // rows.
    if (bcId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bcId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is returned
      // for the next call.
      __preparedStmtOfDeleteByBcId.release(_stmt);
    }
  }

  @Override
  public Single<WatchedItemEntity> getByBcId(final String bcId) {
    final String _sql = "SELECT * from recently_watched WHERE bcId = ?";
    // The statement is acquired and bound once, when getByBcId is called, not on subscribe. Every
    // subscription reruns the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bcId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bcId);
    }
    return androidx.room.rxjava3.RxRoom.createSingle(new Callable<WatchedItemEntity>() {
      @Override
      public WatchedItemEntity call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so a table missing any of these columns fails
          // here with an exception instead of reading the wrong column.
          final int _cursorIndexOfBcId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bcId");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfWatchedPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "watchedPosition");
          final int _cursorIndexOfWatchedTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "watchedTimestamp");
          final int _cursorIndexOfIdType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
          final int _cursorIndexOfServiceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfSeriesId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfExternalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
          final WatchedItemEntity _result;
          // Only the first row is read: if two rows share a bcId, only the one the cursor returns
          // first is mapped.
          if (_cursor.moveToFirst()) {
            final String _tmpBcId;
            if (_cursor.isNull(_cursorIndexOfBcId)) {
              _tmpBcId = null;
            } else {
              _tmpBcId = _cursor.getString(_cursorIndexOfBcId);
            }
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpWatchedPosition;
            _tmpWatchedPosition = _cursor.getLong(_cursorIndexOfWatchedPosition);
            final long _tmpWatchedTimestamp;
            _tmpWatchedTimestamp = _cursor.getLong(_cursorIndexOfWatchedTimestamp);
            final String _tmpIdType;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpIdType = null;
            } else {
              _tmpIdType = _cursor.getString(_cursorIndexOfIdType);
            }
            final String _tmpServiceId;
            if (_cursor.isNull(_cursorIndexOfServiceId)) {
              _tmpServiceId = null;
            } else {
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            }
            final String _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            }
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            _result = new WatchedItemEntity(_tmpBcId,_tmpDuration,_tmpWatchedPosition,_tmpWatchedTimestamp,_tmpIdType,_tmpServiceId,_tmpSeriesId,_tmpExternalId);
          } else {
            _result = null;
          }
          // An empty result becomes an error because a Single cannot emit null. Subscribers get
          // EmptyResultSetException naming the SQL, for example for an unknown or null bcId.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query object goes back to Room's pool only when this callable is garbage collected,
        // which is why it is not released after each run.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<WatchedItemEntity>> getRecentlyWatched() {
    // Rows come back newest first, capped at 50: with 60 stored rows, the 50 with the largest
    // watchedTimestamp are returned and the 10 oldest are left out. Rows with equal timestamps
    // have no fixed order.
    final String _sql = "SELECT * FROM recently_watched ORDER BY watchedTimestamp DESC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return androidx.room.rxjava3.RxRoom.createSingle(new Callable<List<WatchedItemEntity>>() {
      @Override
      public List<WatchedItemEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBcId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "bcId");
          final int _cursorIndexOfDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfWatchedPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "watchedPosition");
          final int _cursorIndexOfWatchedTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "watchedTimestamp");
          final int _cursorIndexOfIdType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
          final int _cursorIndexOfServiceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfSeriesId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfExternalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "externalID");
          // The list is presized to the row count. An empty table yields an empty list, not an
          // error as in getByBcId.
          final List<WatchedItemEntity> _result = new ArrayList<WatchedItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WatchedItemEntity _item;
            final String _tmpBcId;
            if (_cursor.isNull(_cursorIndexOfBcId)) {
              _tmpBcId = null;
            } else {
              _tmpBcId = _cursor.getString(_cursorIndexOfBcId);
            }
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpWatchedPosition;
            _tmpWatchedPosition = _cursor.getLong(_cursorIndexOfWatchedPosition);
            final long _tmpWatchedTimestamp;
            _tmpWatchedTimestamp = _cursor.getLong(_cursorIndexOfWatchedTimestamp);
            final String _tmpIdType;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpIdType = null;
            } else {
              _tmpIdType = _cursor.getString(_cursorIndexOfIdType);
            }
            final String _tmpServiceId;
            if (_cursor.isNull(_cursorIndexOfServiceId)) {
              _tmpServiceId = null;
            } else {
              _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
            }
            final String _tmpSeriesId;
            if (_cursor.isNull(_cursorIndexOfSeriesId)) {
              _tmpSeriesId = null;
            } else {
              _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            }
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            _item = new WatchedItemEntity(_tmpBcId,_tmpDuration,_tmpWatchedPosition,_tmpWatchedTimestamp,_tmpIdType,_tmpServiceId,_tmpSeriesId,_tmpExternalId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, transaction and release order as deleteByBcId, with no argument to
    // bind, and clears every row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
