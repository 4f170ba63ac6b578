/*
 * Builds the Room database that stores guide channels and programs at schema version 2.
 * createOpenHelper plugs a delegate into Room's open flow. The delegate creates or drops the
 * channels and programs tables, records the identity hash in room_master_table, checks the on-disk
 * schema against the expected columns and starts invalidation tracking on open. getChannelsDao
 * lazily creates one shared EpgDaoImpl, and clearAllTables empties both tables in one transaction.
 */
package com.dravetec.libraries.epg.data.source.local.db;

import android.database.sqlite.SQLiteDatabase;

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

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public final class ChannelsDataBase_Impl extends ChannelsDataBase {
    /**
     * Cached DAO, made volatile so that a value assigned inside the synchronized block of
     * getChannelsDao is visible to threads that read it without the lock.
     */
    public volatile ChannelsDAO epgDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is built for schema version 2. The two strings after it are the identity
        // hash that is written to room_master_table and a legacy hash. Room compares these with
        // the stored value when it opens an existing file.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {

            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // When the connection is also a platform SQLiteDatabase, each statement goes
                // through SQLiteInstrumentation.execSQL so that it is recorded; otherwise it runs
                // directly. Both branches run the same SQL.
                boolean isSQLiteDatabase = (Object) database instanceof SQLiteDatabase;
                if (!isSQLiteDatabase) {
                    // channelDbId is the primary key without AUTOINCREMENT, so callers must supply
                    // it, and inserting an existing channelDbId hits the primary-key constraint.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`channelDbId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `channelLogo` TEXT, `channelName` TEXT, PRIMARY KEY(`channelDbId`))");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS `channels` (`channelDbId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `channelLogo` TEXT, `channelName` TEXT, PRIMARY KEY(`channelDbId`))");
                }
                if (!isSQLiteDatabase) {
                    // programs has its own AUTOINCREMENT id. channelParentDbId refers to a channel
                    // row by value only, with no foreign key, so deleting a channel leaves its
                    // programs in place.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `programId` TEXT NOT NULL, `channelParentDbId` INTEGER, `startDateTime` INTEGER, `endDateTime` INTEGER, `programPosterUrl` TEXT, `programTitle` TEXT, `programShowTitle` TEXT, `programGenre` TEXT, `programSNumberENumber` TEXT, `tvContentRating` TEXT, `ttsSpeechText` TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS `programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `programId` TEXT NOT NULL, `channelParentDbId` INTEGER, `startDateTime` INTEGER, `endDateTime` INTEGER, `programPosterUrl` TEXT, `programTitle` TEXT, `programShowTitle` TEXT, `programGenre` TEXT, `programSNumberENumber` TEXT, `tvContentRating` TEXT, `ttsSpeechText` TEXT)");
                }
                if (!isSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!isSQLiteDatabase) {
                    // INSERT OR REPLACE under a fixed row id means that running creation again
                    // overwrites the hash row instead of failing.
                    database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f99fbe12b7e3dcac545232601bda800')");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f99fbe12b7e3dcac545232601bda800')");
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                boolean isSQLiteDatabase = (Object) database instanceof SQLiteDatabase;
                if (!isSQLiteDatabase) {
                    // Drops only the two entity tables and keeps room_master_table; Room then
                    // rebuilds the tables through createAllTables.
                    database.execSQL("DROP TABLE IF EXISTS `channels`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "DROP TABLE IF EXISTS `channels`");
                }
                if (!isSQLiteDatabase) {
                    database.execSQL("DROP TABLE IF EXISTS `programs`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) database, "DROP TABLE IF EXISTS `programs`");
                }
                // Each registered callback learns of the destructive migration after the tables
                // are gone; mCallbacks is null when no callbacks were added.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(database);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set before the invalidation tracker is initialised and before the
                // callbacks run, so both of them see this open connection.
                mDatabase = database;
                internalInitInvalidationTracker(database);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
                // Removes any FTS sync triggers that a migration left behind.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Expected schema for channels. In each Column the third argument marks NOT NULL
                // and the fourth gives the position in the primary key, 0 when the column is not
                // part of it; channelDbId, for example, is NOT NULL at position 1.
                HashMap<String, TableInfo.Column> channelsColumns = new HashMap<>(4);
                channelsColumns.put("channelDbId", new TableInfo.Column("channelDbId", "INTEGER", true, 1, null, 1));
                channelsColumns.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 0, null, 1));
                channelsColumns.put("channelLogo", new TableInfo.Column("channelLogo", "TEXT", false, 0, null, 1));
                channelsColumns.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected, matching the CREATE statement, so
                // adding either to the table without updating these sets makes validation fail.
                HashSet<TableInfo.ForeignKey> channelsForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> channelsIndices = new HashSet<>(0);
                TableInfo channelsInfo = new TableInfo("channels", channelsColumns, channelsForeignKeys, channelsIndices);
                TableInfo channelsExisting = TableInfo.read(database, "channels");
                // TableInfo.read loads the live schema. Any difference returns a failure carrying
                // both descriptions, and programs is checked only after channels passes.
                if (!channelsInfo.equals(channelsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "channels(com.dravetec.libraries.epg.data.source.local.db.entities.ChannelDbEntity).\n Expected:\n" + channelsInfo + "\n Found:\n" + channelsExisting);
                }
                HashMap<String, TableInfo.Column> programsColumns = new HashMap<>(12);
                // id is the only primary-key column of programs, and id and programId are its only
                // NOT NULL columns, exactly as in the CREATE statement.
                programsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                programsColumns.put("programId", new TableInfo.Column("programId", "TEXT", true, 0, null, 1));
                programsColumns.put("channelParentDbId", new TableInfo.Column("channelParentDbId", "INTEGER", false, 0, null, 1));
                programsColumns.put("startDateTime", new TableInfo.Column("startDateTime", "INTEGER", false, 0, null, 1));
                programsColumns.put("endDateTime", new TableInfo.Column("endDateTime", "INTEGER", false, 0, null, 1));
                programsColumns.put("programPosterUrl", new TableInfo.Column("programPosterUrl", "TEXT", false, 0, null, 1));
                programsColumns.put("programTitle", new TableInfo.Column("programTitle", "TEXT", false, 0, null, 1));
                programsColumns.put("programShowTitle", new TableInfo.Column("programShowTitle", "TEXT", false, 0, null, 1));
                programsColumns.put("programGenre", new TableInfo.Column("programGenre", "TEXT", false, 0, null, 1));
                programsColumns.put("programSNumberENumber", new TableInfo.Column("programSNumberENumber", "TEXT", false, 0, null, 1));
                programsColumns.put("tvContentRating", new TableInfo.Column("tvContentRating", "TEXT", false, 0, null, 1));
                programsColumns.put("ttsSpeechText", new TableInfo.Column("ttsSpeechText", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> programsForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> programsIndices = new HashSet<>(0);
                TableInfo programsInfo = new TableInfo("programs", programsColumns, programsForeignKeys, programsIndices);
                TableInfo programsExisting = TableInfo.read(database, "programs");
                if (!programsInfo.equals(programsExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "programs(com.dravetec.libraries.epg.data.source.local.db.entities.ProgramDbEntity).\n Expected:\n" + programsInfo + "\n Found:\n" + programsExisting);
                }
                // Both tables match, so the open may proceed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9f99fbe12b7e3dcac545232601bda800", "45a89b3d36ab6905c9d130a4858e2dd5");

        // openHelper, which wraps the delegate, is installed as the SQLite callback, so the
        // factory's helper runs creation, migration, validation and open through it.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openHelper)
                .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Empties both entity tables in one transaction; room_master_table stays.
        SupportSQLiteDatabase database = getOpenHelper().getWritableDatabase();
        // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls back, leaving both tables intact.
        beginTransaction();
        try {
            database.execSQL("DELETE FROM `channels`");
            database.execSQL("DELETE FROM `programs`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // The shadow-table and view maps are empty. Observers of channels or programs are notified
        // after writes to those tables.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "channels", "programs");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // When the database is built, Room checks that the converter classes reported by
        // EpgDaoImpl were supplied to the builder.
        typeConvertersMap.put(ChannelsDAO.class, EpgDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations are defined for this schema.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public ChannelsDAO getChannelsDao() {
        ChannelsDAO dao;
        // Fast path without locking once the DAO exists. The synchronized block checks again, so
        // concurrent first calls create only one EpgDaoImpl.
        if (this.epgDao != null) {
            return this.epgDao;
        }
        synchronized (this) {
            if (this.epgDao == null) {
                this.epgDao = new EpgDaoImpl(this);
            }
            dao = this.epgDao;
        }
        return dao;
    }
}
