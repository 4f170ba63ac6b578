/*
 * Implements the Room database over three tables: recently_watched, watch_list and Catalog. Each
 * DAO accessor builds its implementation lazily, once per database instance, using double-checked
 * locking on this. createOpenHelper wires a schema-version-7 delegate into the configured SQLite
 * helper factory. Room calls that delegate to create, drop, validate and open the schema, and
 * onOpen stores the database in the inherited mDatabase and starts invalidation tracking.
 * clearAllTables, the auto-migration hooks and the type-converter map supply the rest of what
 * RoomDatabase needs from a subclass.
 */
package com.dravetec.data.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dravetec.data.db.catalog.CatalogDao;
import com.dravetec.data.db.catalog.CatalogDaoImpl;
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao;
import com.dravetec.data.db.recently_watched.RecentlyWatchedDaoImpl;
import com.dravetec.data.db.watchlist.WatchListDao;
import com.dravetec.data.db.watchlist.WatchListDaoImpl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * These fields are volatile so that a DAO published inside the lock is seen fully built by
     * threads reading it on the lock-free fast path.
     */
    public volatile CatalogDao catalogDao;
    public volatile RecentlyWatchedDao recentlyWatchedDao;
    public volatile WatchListDao watchListDao;

    /**
     * Double-checked locking: the first null test skips the lock once the DAO exists. The second
     * test, made under the lock, stops two racing first callers from each building a
     * CatalogDaoImpl.
     */
    @Override
    public CatalogDao catalogDao() {
        CatalogDao catalogDao;
        if (this.catalogDao != null) {
            return this.catalogDao;
        }
        synchronized (this) {
            if (this.catalogDao == null) {
                this.catalogDao = new CatalogDaoImpl(this);
            }
            catalogDao = this.catalogDao;
        }
        return catalogDao;
    }

    /**
     * Uses the same lazy, once-only creation as catalogDao, guarded by the same lock on this.
     */
    @Override
    public RecentlyWatchedDao recentlyWatchedDao() {
        RecentlyWatchedDao recentlyWatchedDao;
        if (this.recentlyWatchedDao != null) {
            return this.recentlyWatchedDao;
        }
        synchronized (this) {
            if (this.recentlyWatchedDao == null) {
                this.recentlyWatchedDao = new RecentlyWatchedDaoImpl(this);
            }
            recentlyWatchedDao = this.recentlyWatchedDao;
        }
        return recentlyWatchedDao;
    }

    /**
     * Uses the same lazy, once-only pattern for the watch list DAO, again locking on this.
     */
    @Override
    public WatchListDao watchlistDao() {
        WatchListDao watchListDao;
        if (this.watchListDao != null) {
            return this.watchListDao;
        }
        synchronized (this) {
            if (this.watchListDao == null) {
                this.watchListDao = new WatchListDaoImpl(this);
            }
            watchListDao = this.watchListDao;
        }
        return watchListDao;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no table has a shadow table and no view is tracked, so only the
        // table names below are observed.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // These are the tables whose changes the tracker watches. A table added to the schema must
        // also be listed here, or writes to it will not notify observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "recently_watched", "watch_list", "Catalog");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares the schema version 7 with the stored version to decide on migration. The
        // first hash string passed after the delegate must equal the one createAllTables writes
        // into room_master_table, and the second is the legacy hash Room also accepts.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Framework databases are routed through New Relic's instrumentation
                boolean isSqliteDatabase = (Object) db instanceof SQLiteDatabase;
                if (!isSqliteDatabase) {
                    // IF NOT EXISTS lets this run without failing against a file that already has
                    // the table. bcId is the primary key, so each bcId has at most one row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `recently_watched` (`bcId` TEXT NOT NULL, `duration` INTEGER NOT NULL, `watchedPosition` INTEGER NOT NULL, `watchedTimestamp` INTEGER NOT NULL, `idType` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `externalID` TEXT NOT NULL, PRIMARY KEY(`bcId`))");
                } else {
                    // The cast passes through Object because Java rejects a direct cast from the
                    // SupportSQLiteDatabase interface to the final SQLiteDatabase class, which
                    // does not implement it.
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `recently_watched` (`bcId` TEXT NOT NULL, `duration` INTEGER NOT NULL, `watchedPosition` INTEGER NOT NULL, `watchedTimestamp` INTEGER NOT NULL, `idType` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `externalID` TEXT NOT NULL, PRIMARY KEY(`bcId`))");
                }
                if (!isSqliteDatabase) {
                    // Only nid is NOT NULL here; type, eventTime and transcatonId may hold null,
                    // which onValidateSchema mirrors with notNull false.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `watch_list` (`nid` TEXT NOT NULL, `type` TEXT, `eventTime` INTEGER, `transcatonId` INTEGER, PRIMARY KEY(`nid`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `watch_list` (`nid` TEXT NOT NULL, `type` TEXT, `eventTime` INTEGER, `transcatonId` INTEGER, PRIMARY KEY(`nid`))");
                }
                if (!isSqliteDatabase) {
                    // id is declared NOT NULL with AUTOINCREMENT, so SQLite never reuses the id of
                    // a deleted Catalog row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `Catalog` (`suggest_text_1` TEXT, `suggest_content_type` TEXT, `suggest_text_2` TEXT, `suggest_duration` INTEGER, `suggest_intent_data_id` TEXT, `suggest_result_card_image` TEXT, `suggest_production_year` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `Catalog` (`suggest_text_1` TEXT, `suggest_content_type` TEXT, `suggest_text_2` TEXT, `suggest_duration` INTEGER, `suggest_intent_data_id` TEXT, `suggest_result_card_image` TEXT, `suggest_production_year` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                }
                if (!isSqliteDatabase) {
                    // room_master_table is left alone by dropAllTables and holds the identity hash
                    // that Room checks when the database opens.
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!isSqliteDatabase) {
                    // INSERT OR REPLACE keeps a single row under the fixed id, overwriting any
                    // earlier hash rather than failing on the primary key.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '040f1e2493a15bc59c0cfb315ca41cac')");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '040f1e2493a15bc59c0cfb315ca41cac')");
                }
            }

            // Drops only the three entity tables, then notifies each registered callback of the
            // destructive migration after all drops are done.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                boolean isSqliteDatabase = (Object) db instanceof SQLiteDatabase;
                if (!isSqliteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `recently_watched`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `recently_watched`");
                }
                if (!isSqliteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `watch_list`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `watch_list`");
                }
                if (!isSqliteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `Catalog`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `Catalog`");
                }
                // The null check lets the notification loop be skipped when there is no callback
                // list; the size is read once before looping.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Forwards the create event to each registered callback, in list order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Order matters: the database is stored first, the invalidation tracker is set up
                // on it next, and callbacks run last, so callback code already sees a ready
                // tracker.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers through DBUtil once a migration has finished.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks the tables in turn against the expected schema and stops at the first
            // mismatch, returning false with a message. Success is reported only when all three
            // tables match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> recentlyWatchedColumns = new HashMap<>(8);
                // Column arguments are name, SQL type, not-null flag, primary-key position,
                // default value and an origin flag. bcId has position 1 as the only key column,
                // while 0 marks non-key columns.
                recentlyWatchedColumns.put("bcId", new TableInfo.Column("bcId", "TEXT", true, 1, null, 1));
                recentlyWatchedColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                recentlyWatchedColumns.put("watchedPosition", new TableInfo.Column("watchedPosition", "INTEGER", true, 0, null, 1));
                recentlyWatchedColumns.put("watchedTimestamp", new TableInfo.Column("watchedTimestamp", "INTEGER", true, 0, null, 1));
                recentlyWatchedColumns.put("idType", new TableInfo.Column("idType", "TEXT", true, 0, null, 1));
                recentlyWatchedColumns.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, 1));
                recentlyWatchedColumns.put("seriesId", new TableInfo.Column("seriesId", "TEXT", true, 0, null, 1));
                recentlyWatchedColumns.put("externalID", new TableInfo.Column("externalID", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> recentlyWatchedForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> recentlyWatchedIndices = new HashSet<>(0);
                TableInfo recentlyWatchedExpected = new TableInfo("recently_watched", recentlyWatchedColumns, recentlyWatchedForeignKeys, recentlyWatchedIndices);
                // TableInfo.read inspects the live table, and equals compares columns, foreign
                // keys and indices. For example, a nullable duration column in the file would not
                // match notNull true and would fail validation.
                TableInfo recentlyWatchedFound = TableInfo.read(db, "recently_watched");
                if (!recentlyWatchedExpected.equals(recentlyWatchedFound)) {
                    // The message names the table and its entity class and prints both table
                    // descriptions, which shows exactly which column differs.
                    return new RoomOpenHelper.ValidationResult(false, "recently_watched(com.dravetec.data.db.recently_watched.entities.RecentlyWatchedEntity).\n Expected:\n" + recentlyWatchedExpected + "\n Found:\n" + recentlyWatchedFound);
                }
                HashMap<String, TableInfo.Column> watchListColumns = new HashMap<>(4);
                watchListColumns.put("nid", new TableInfo.Column("nid", "TEXT", true, 1, null, 1));
                watchListColumns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                watchListColumns.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", false, 0, null, 1));
                watchListColumns.put("transcatonId", new TableInfo.Column("transcatonId", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> watchListForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> watchListIndices = new HashSet<>(0);
                TableInfo watchListExpected = new TableInfo("watch_list", watchListColumns, watchListForeignKeys, watchListIndices);
                TableInfo watchListFound = TableInfo.read(db, "watch_list");
                if (!watchListExpected.equals(watchListFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "watch_list(com.dravetec.data.db.watchlist.entities.WatchListEntity).\n Expected:\n" + watchListExpected + "\n Found:\n" + watchListFound);
                }
                HashMap<String, TableInfo.Column> catalogColumns = new HashMap<>(8);
                catalogColumns.put("suggest_text_1", new TableInfo.Column("suggest_text_1", "TEXT", false, 0, null, 1));
                catalogColumns.put("suggest_content_type", new TableInfo.Column("suggest_content_type", "TEXT", false, 0, null, 1));
                catalogColumns.put("suggest_text_2", new TableInfo.Column("suggest_text_2", "TEXT", false, 0, null, 1));
                catalogColumns.put("suggest_duration", new TableInfo.Column("suggest_duration", "INTEGER", false, 0, null, 1));
                catalogColumns.put("suggest_intent_data_id", new TableInfo.Column("suggest_intent_data_id", "TEXT", false, 0, null, 1));
                catalogColumns.put("suggest_result_card_image", new TableInfo.Column("suggest_result_card_image", "TEXT", false, 0, null, 1));
                catalogColumns.put("suggest_production_year", new TableInfo.Column("suggest_production_year", "INTEGER", false, 0, null, 1));
                // id is the Catalog primary key at position 1 and is not null; the seven suggest_
                // columns are all nullable, matching the CREATE TABLE statement.
                catalogColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> catalogForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> catalogIndices = new HashSet<>(0);
                TableInfo catalogExpected = new TableInfo("Catalog", catalogColumns, catalogForeignKeys, catalogIndices);
                TableInfo catalogFound = TableInfo.read(db, "Catalog");
                if (!catalogExpected.equals(catalogFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "Catalog(com.dravetec.data.db.catalog.entities.Catalog).\n Expected:\n" + catalogExpected + "\n Found:\n" + catalogFound);
                }
                // true with a null message means every table matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "040f1e2493a15bc59c0cfb315ca41cac", "fcabf295b053c783db9c3e77716388f2");
        // The open helper becomes the callback of a SupportSQLiteOpenHelper configuration that
        // carries Room's context and database name, so the delegate above receives the create,
        // migrate and open events.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        // The configured factory builds the actual helper, so the SQLite implementation used
        // depends on the DatabaseConfiguration.
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless Room was configured to allow main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction: if any of them throws,
            // setTransactionSuccessful is skipped and endTransaction in finally rolls every delete
            // back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `recently_watched`");
            db.execSQL("DELETE FROM `watch_list`");
            // DELETE removes rows but keeps SQLite's AUTOINCREMENT counter, so new Catalog rows
            // continue numbering after the highest id ever used.
            db.execSQL("DELETE FROM `Catalog`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * No auto-migrations are declared, so the spec map is not consulted and an empty list is
     * returned.
     */
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * This set is empty, in line with there being no auto-migrations.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports, which Room uses
     * when setting up type converters.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(RecentlyWatchedDao.class, RecentlyWatchedDaoImpl.getRequiredConverters());
        hashMap.put(WatchListDao.class, WatchListDaoImpl.getRequiredConverters());
        hashMap.put(CatalogDao.class, CatalogDaoImpl.getRequiredConverters());
        return hashMap;
    }
}
