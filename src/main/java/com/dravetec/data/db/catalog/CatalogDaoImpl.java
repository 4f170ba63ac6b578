/*
 * Implements the catalog DAO on Room. The two writes are wrapped in RxJava Completables, so no SQL
 * runs until something subscribes. Text search runs at once and hands back a raw Cursor. The
 * constructor builds the insertion adapter and the shared delete-all statement once against the
 * same RoomDatabase, and every later call reuses them.
 */
package com.dravetec.data.db.catalog;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravetec.data.db.catalog.entities.Catalog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CatalogDaoImpl implements CatalogDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Catalog> __insertionAdapterOfCatalog;

  public final EntityDeletionOrUpdateAdapter<Catalog> __deletionAdapterOfCatalog;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CatalogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCatalog = new EntityInsertionAdapter<Catalog>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes with a stored one on a unique key overwrite
        // it instead of failing. nullif sends an id of 0 as NULL, leaving SQLite to pick the key
        // if id is an integer primary key, while an id of 42 is stored as 42.
        return "INSERT OR REPLACE INTO `Catalog` (`suggest_text_1`,`suggest_content_type`,`suggest_text_2`,`suggest_duration`,`suggest_intent_data_id`,`suggest_result_card_image`,`suggest_production_year`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Catalog entity) {
        // Each nullable field binds SQL NULL instead of passing null to bindString or bindLong;
        // duration and year are boxed numbers, hence the checks before bindLong.
        if (entity.getContentName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getContentName());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMimeType());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDuration());
        }
        if (entity.getRelativeUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRelativeUrl());
        }
        if (entity.getCardImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCardImage());
        }
        if (entity.getYear() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getYear());
        }
        statement.bindLong(8, entity.getId());
      }
    };
    this.__deletionAdapterOfCatalog = new EntityDeletionOrUpdateAdapter<Catalog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Catalog` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Catalog entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // The statement is compiled lazily and handed out by acquire, so each use must be paired with
    // a release before another call can reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM catalog";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public io.reactivex.rxjava3.core.Completable insertAll(final List<Catalog> catalogEntity) {
    // One transaction covers the whole list: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the entire batch.
    return io.reactivex.rxjava3.core.Completable.fromCallable((Callable<Void>) () -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfCatalog.insert(catalogEntity);
        __db.setTransactionSuccessful();
        return null;
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public io.reactivex.rxjava3.core.Completable deleteAll() {
    return io.reactivex.rxjava3.core.Completable.fromCallable((Callable<Void>) () -> {
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return null;
      } finally {
        __db.endTransaction();
        // Released after the transaction ends, even when the delete throws, so the next deleteAll
        // can reuse the statement.
        __preparedStmtOfDeleteAll.release(_stmt);
      }
    });
  }

  @Override
  public Cursor searchByText(final String query) {
    // The query string is the LIKE pattern exactly as given, so any % wildcards must come from the
    // caller. LIMIT 1 caps the result at one row. The Cursor is returned open, so the caller must
    // close it.
    final String _sql = "SELECT * FROM catalog WHERE suggest_text_1 LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return __db.query(_statement);
  }
}
