/*
 * Builds the storage for a channels table and a programs table and hands out a single lazily
 * created ChannelDao. h wraps an anonymous callback object into a g0. That object's methods create
 * the tables, drop them, check the live schema column by column against the expected definitions,
 * and pass the database on to every entry in mCallbacks. g names the two tables for y. p maps
 * ChannelDao to the converter classes ChannelDaoImpl reports. o and j supply no migration specs
 * and no migrations.
 */
package com.dravetec.epg.data.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.d0;
import androidx.room.g0;
import androidx.room.p;
import androidx.room.y;
import androidx.sqlite.db.g;
import androidx.sqlite.db.h;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public final class ChannelsDataBase_Impl extends ChannelsDataBase {
    /**
     * Volatile so that the unlocked first check in channelDao sees an instance that was fully
     * constructed under the lock.
     */
    public volatile ChannelDao _channelDao;

    @Override
    public h h(p config) {
        final g0 _openHelper = new g0(config, new g0.a(2) {
            // Creates both entity tables and room_master_table with IF NOT EXISTS, so running it
            // against an existing file leaves those tables as they are. It then writes the row
            // with id 42 that holds the hash string.
            @Override
            public void a(final g db) {
                // Plain SQLiteDatabase instances go through the New Relic instrumentation
                if (!(db instanceof SQLiteDatabase)) {
                    db.u("CREATE TABLE IF NOT EXISTS `channels` (`channelDbId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `channelLogo` TEXT, `channelName` TEXT, PRIMARY KEY(`channelDbId`))");
                } else {
                    com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS `channels` (`channelDbId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `channelLogo` TEXT, `channelName` TEXT, PRIMARY KEY(`channelDbId`))");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted programs
                    // row. channelParentDbId has no FOREIGN KEY clause, so deleting a channel
                    // leaves its programs rows in place.
                    db.u("CREATE TABLE IF NOT EXISTS `programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `programId` TEXT NOT NULL, `channelParentDbId` INTEGER, `startDateTime` INTEGER, `endDateTime` INTEGER, `programPosterUrl` TEXT, `programTitle` TEXT, `programShowTitle` TEXT, `programGenre` TEXT, `programSNumberENumber` TEXT, `tvContentRating` TEXT, `ttsSpeechText` TEXT)");
                } else {
                    com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS `programs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `programId` TEXT NOT NULL, `channelParentDbId` INTEGER, `startDateTime` INTEGER, `endDateTime` INTEGER, `programPosterUrl` TEXT, `programTitle` TEXT, `programShowTitle` TEXT, `programGenre` TEXT, `programSNumberENumber` TEXT, `tvContentRating` TEXT, `ttsSpeechText` TEXT)");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    // INSERT OR REPLACE overwrites the id 42 row on a rerun instead of failing on
                    // the duplicate key.
                    db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f99fbe12b7e3dcac545232601bda800')");
                } else {
                    com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f99fbe12b7e3dcac545232601bda800')");
                }
            }

            // Drops the two entity tables but keeps room_master_table, then calls b on every
            // registered callback, in list order, with the same db.
            @Override
            public void b(final g db) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.u("DROP TABLE IF EXISTS `channels`");
                } else {
                    com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS `channels`");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.u("DROP TABLE IF EXISTS `programs`");
                } else {
                    com.newrelic.agent.android.instrumentation.SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS `programs`");
                }
                // mCallbacks is null-checked here and in the other loops, so with no callbacks
                // registered these methods do only their own SQL.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((d0.b) mCallbacks.get(_i)).b(db);
                    }
                }
            }

            // Runs no SQL of its own and only calls a on each registered callback.
            @Override
            public void c(final g db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((d0.b) mCallbacks.get(_i)).a(db);
                    }
                }
            }

            // mDatabase is stored and invalidation tracking started before any callback's c runs,
            // so callbacks already see both set up.
            @Override
            public void d(final g db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((d0.b) mCallbacks.get(_i)).c(db);
                    }
                }
            }

            @Override
            public void e(final g db) {
            }

            @Override
            public void f(final g db) {
                androidx.room.util.c.b(db);
            }

            // Compares the expected description of each table with the one read from db, channels
            // first. The first mismatch returns false with a message that names the table and its
            // entity class and prints Expected, then Found. A true result with a null message
            // comes back only when both tables match.
            @Override
            public g0.b g(final g db) {
                final HashMap<String, androidx.room.util.g.a> _columnsChannels = new HashMap<String, androidx.room.util.g.a>(4);
                // These four entries and the channels CREATE statement in method a describe the
                // same columns, so an edit to one belongs in the other.
                _columnsChannels.put("channelDbId", new androidx.room.util.g.a("channelDbId", "INTEGER", true, 1, null, 1));
                _columnsChannels.put("channelId", new androidx.room.util.g.a("channelId", "INTEGER", true, 0, null, 1));
                _columnsChannels.put("channelLogo", new androidx.room.util.g.a("channelLogo", "TEXT", false, 0, null, 1));
                _columnsChannels.put("channelName", new androidx.room.util.g.a("channelName", "TEXT", false, 0, null, 1));
                final HashSet<androidx.room.util.g.b> _foreignKeysChannels = new HashSet<androidx.room.util.g.b>(0);
                final HashSet<androidx.room.util.g.d> _indicesChannels = new HashSet<androidx.room.util.g.d>(0);
                final androidx.room.util.g _infoChannels = new androidx.room.util.g("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
                final androidx.room.util.g _existingChannels = androidx.room.util.g.a(db, "channels");
                // Returning at the first mismatch means a wrong channels table is reported without
                // the programs table being checked at all.
                if (!_infoChannels.equals(_existingChannels)) {
                    return new g0.b(false, "channels(com.dravetec.epg.data.db.entities.ChannelDbEntity).\n"
                            + " Expected:\n" + _infoChannels + "\n"
                            + " Found:\n" + _existingChannels);
                }
                // Capacity 12 matches the twelve programs columns put below, just as 4 matched the
                // four channels columns.
                final HashMap<String, androidx.room.util.g.a> _columnsPrograms = new HashMap<String, androidx.room.util.g.a>(12);
                // Like the channels entries, these twelve have to stay in step with the programs
                // CREATE statement, column names and declared types included.
                _columnsPrograms.put("id", new androidx.room.util.g.a("id", "INTEGER", true, 1, null, 1));
                _columnsPrograms.put("programId", new androidx.room.util.g.a("programId", "TEXT", true, 0, null, 1));
                _columnsPrograms.put("channelParentDbId", new androidx.room.util.g.a("channelParentDbId", "INTEGER", false, 0, null, 1));
                _columnsPrograms.put("startDateTime", new androidx.room.util.g.a("startDateTime", "INTEGER", false, 0, null, 1));
                _columnsPrograms.put("endDateTime", new androidx.room.util.g.a("endDateTime", "INTEGER", false, 0, null, 1));
                _columnsPrograms.put("programPosterUrl", new androidx.room.util.g.a("programPosterUrl", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programTitle", new androidx.room.util.g.a("programTitle", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programShowTitle", new androidx.room.util.g.a("programShowTitle", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programGenre", new androidx.room.util.g.a("programGenre", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("programSNumberENumber", new androidx.room.util.g.a("programSNumberENumber", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("tvContentRating", new androidx.room.util.g.a("tvContentRating", "TEXT", false, 0, null, 1));
                _columnsPrograms.put("ttsSpeechText", new androidx.room.util.g.a("ttsSpeechText", "TEXT", false, 0, null, 1));
                final HashSet<androidx.room.util.g.b> _foreignKeysPrograms = new HashSet<androidx.room.util.g.b>(0);
                final HashSet<androidx.room.util.g.d> _indicesPrograms = new HashSet<androidx.room.util.g.d>(0);
                final androidx.room.util.g _infoPrograms = new androidx.room.util.g("programs", _columnsPrograms, _foreignKeysPrograms, _indicesPrograms);
                final androidx.room.util.g _existingPrograms = androidx.room.util.g.a(db, "programs");
                if (!_infoPrograms.equals(_existingPrograms)) {
                    return new g0.b(false, "programs(com.dravetec.epg.data.db.entities.ProgramDbEntity).\n"
                            + " Expected:\n" + _infoPrograms + "\n"
                            + " Found:\n" + _existingPrograms);
                }
                return new g0.b(true, null);
            }
        }, "9f99fbe12b7e3dcac545232601bda800", "45a89b3d36ab6905c9d130a4858e2dd5");
        // The helper built above is placed into a configuration built from config's own values,
        // and config.a turns that configuration into the returned h.
        final h.b _sqliteConfig = h.b.a(config.b).c(config.c).b(_openHelper).a();
        final h _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public y g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both maps passed here are empty, and the table names given are exactly the two tables
        // method a creates.
        return new y(this, _shadowTablesMap, _viewTables, "channels", "programs");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // ChannelDao is the only entry, and its converter classes come from whatever
        // ChannelDaoImpl reports.
        _typeConvertersMap.put(ChannelDao.class, ChannelDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends androidx.room.migration.a>> o() {
        // A new empty set is returned on every call.
        final HashSet<Class<? extends androidx.room.migration.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.a>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<androidx.room.migration.b> j(
            final Map<Class<? extends androidx.room.migration.a>, androidx.room.migration.a> autoMigrationSpecs) {
        // Arrays.asList() with no arguments gives a fixed-size empty list, so nothing can be added
        // to the result.
        return Arrays.asList();
    }

    @Override
    public ChannelDao channelDao() {
        // Double-checked locking: once created, the DAO is returned without taking the lock, and
        // the second null check under the lock ensures that concurrent first callers share one
        // ChannelDaoImpl.
        if (_channelDao != null) {
            return _channelDao;
        } else {
            synchronized(this) {
                if(_channelDao == null) {
                    _channelDao = new ChannelDaoImpl(this);
                }
                return _channelDao;
            }
        }
    }
}
