/*
 * Stores and reads an electronic programme guide in a Room database with `channels` and `programs`
 * tables, behind the ChannelsDAO contract. Writes go through two insertion adapters and two shared
 * delete statements. Each write runs in a Callable that opens, commits and ends its own
 * transaction inside CoroutinesRoom.execute, so callers suspend instead of blocking. Reads bind
 * their arguments into a pooled RoomSQLiteQuery, run it through CoroutinesRoom.execute, map only
 * the first row into the result, and close the cursor and release the query in finally blocks.
 * getChannelWithPrograms relies on loadProgramsForChannels to attach a channel's programs with a
 * second query keyed by channelDbId.
 */
package com.dravetec.libraries.epg.data.source.local.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity;
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelWithProgramsEntity;
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every public operation returns what a suspending helper (CoroutinesRoom.execute or
 * RoomDatabaseKt.withTransaction) returns. Seen from Java, that Object is either the finished
 * result or the coroutine suspension marker, as for any Kotlin suspend function.
 */
public final class EpgDaoImpl implements ChannelsDAO {
    /**
     * All adapters, statements and queries are bound to this one database, and every method opens
     * its transactions and cursors on it.
     */
    public final RoomDatabase database;
    /**
     * Reused for every channel insert: Room compiles its SQL once and hands out the statement for
     * each call.
     */
    public final EntityInsertionAdapter<ChannelEntity> channelInsertionAdapter;
    public final EntityInsertionAdapter<ProgramEntity> programInsertionAdapter;
    /**
     * A shared statement must be acquired before use and released afterwards; the delete methods
     * do both around their transaction.
     */
    public final SharedSQLiteStatement deleteChannelsStatement;
    public final SharedSQLiteStatement deleteProgramsStatement;

    /**
     * Builds all four statement holders up front; none of them touches the database until a method
     * acquires or inserts through it.
     */
    public EpgDaoImpl(RoomDatabase database) {
        this.database = database;
        this.channelInsertionAdapter = new EntityInsertionAdapter<ChannelEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a channel whose key already exists replaces the stored
                // row instead of failing the batch with a constraint error.
                return "INSERT OR REPLACE INTO `channels` (`channelDbId`,`channelId`,`channelLogo`,`channelName`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChannelEntity entity) {
                // Parameter indexes follow the column list in createQuery: 1 channelDbId, 2
                // channelId, 3 channelLogo, 4 channelName. Reordering one side without the other
                // would store values in the wrong columns.
                statement.bindLong(1, entity.getChannelDbId());
                statement.bindLong(2, entity.getChannelId());
                // Nullable text columns are bound with bindNull explicitly, because the string
                // binder rejects a null value.
                if (entity.getChannelLogo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getChannelLogo());
                }
                if (entity.getChannelName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getChannelName());
                }
            }
        };
        this.programInsertionAdapter = new EntityInsertionAdapter<ProgramEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which SQLite fills with a fresh key
                // when id is the integer primary key. A non-zero id is stored as given, and with
                // OR REPLACE it overwrites any row already holding it.
                return "INSERT OR REPLACE INTO `programs` (`id`,`programId`,`channelParentDbId`,`startDateTime`,`endDateTime`,`programPosterUrl`,`programTitle`,`programShowTitle`,`programGenre`,`programSNumberENumber`,`tvContentRating`,`ttsSpeechText`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ProgramEntity entity) {
                // id is a primitive long, so it is always bound. The other eleven fields can be
                // null and are each checked first, in column order 2 to 12.
                statement.bindLong(1, entity.getId());
                if (entity.getProgramId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getProgramId());
                }
                // channelParentDbId is the value every read in this class matches programs on. A
                // program stored with NULL here is never returned by them, because NULL fails both
                // the IN list and the LIKE tests.
                if (entity.getChannelParentDbId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getChannelParentDbId());
                }
                if (entity.getStartDateTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getStartDateTime());
                }
                if (entity.getEndDateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getEndDateTime());
                }
                if (entity.getProgramPosterUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getProgramPosterUrl());
                }
                if (entity.getProgramTitle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getProgramTitle());
                }
                if (entity.getProgramShowTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getProgramShowTitle());
                }
                if (entity.getProgramGenre() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getProgramGenre());
                }
                if (entity.getProgramSNumberENumber() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getProgramSNumberENumber());
                }
                if (entity.getTvContentRating() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTvContentRating());
                }
                if (entity.getTtsSpeechText() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTtsSpeechText());
                }
            }
        };
        // Empties the whole channels table; with no WHERE clause there is no per-channel delete.
        this.deleteChannelsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM channels";
            }
        };
        // Empties the programs table separately; deleteAllChannels does not run this statement.
        this.deleteProgramsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM programs";
            }
        };
    }

    // Static accessors used by the anonymous callables below.
    public static RoomDatabase accessDatabase(EpgDaoImpl dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter accessChannelInsertionAdapter(EpgDaoImpl dao) {
        return dao.channelInsertionAdapter;
    }

    public static EntityInsertionAdapter accessProgramInsertionAdapter(EpgDaoImpl dao) {
        return dao.programInsertionAdapter;
    }

    public static SharedSQLiteStatement accessDeleteChannelsStatement(EpgDaoImpl dao) {
        return dao.deleteChannelsStatement;
    }

    public static SharedSQLiteStatement accessDeleteProgramsStatement(EpgDaoImpl dao) {
        return dao.deleteProgramsStatement;
    }

    /**
     * Lets the Callable in getChannelWithPrograms run the batched program loader on the DAO
     * instance it belongs to.
     */
    public static void accessLoadProgramsForChannels(EpgDaoImpl dao, LongSparseArray programsByChannel) {
        dao.loadProgramsForChannels(programsByChannel);
    }

    /**
     * No type converters are needed, since every column here maps directly to a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills each channel's list with the programs whose channelParentDbId matches the key.
    public final void loadProgramsForChannels(LongSparseArray<ArrayList<ProgramEntity>> programsByChannel) {
        // With no channel keys there is nothing to fetch, and every list is left as it is.
        if (programsByChannel.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999.
        if (programsByChannel.size() > 999) {
            // Each batch is its own sparse array, but its values are the same ArrayList objects as
            // in programsByChannel. Programs found by the recursive call therefore land in the
            // caller's lists.
            LongSparseArray<ArrayList<ProgramEntity>> batch = new LongSparseArray<>(999);
            int size = programsByChannel.size();
            int index = 0;
            batches:
            while (true) {
                // Example with 2,500 keys: the inner loop copies keys 0–998, recurses and restarts
                // through continue batches, then does the same for keys 999–1997. The last pass
                // copies 502 keys and stops when index reaches size, and that remainder is loaded
                // below.
                int batchSize = 0;
                while (index < size) {
                    batch.put(programsByChannel.keyAt(index), programsByChannel.valueAt(index));
                    index++;
                    if (++batchSize == 999) {
                        loadProgramsForChannels(batch);
                        batch = new LongSparseArray<>(999);
                        // continue batches resets batchSize to 0 while index keeps its place, so
                        // no key is copied twice or skipped.
                        continue batches;
                    }
                }
                // Covers a size that is an exact multiple of 999, such as 1,998, where the final
                // pass copies nothing and no empty query is run.
                if (batchSize > 0) {
                    loadProgramsForChannels(batch);
                }
                // Returning here keeps the oversize map from falling through to the single-query
                // path below, which would bind more than 999 parameters in one statement.
                return;
            }
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT `id`,`programId`,`channelParentDbId`,`startDateTime`,`endDateTime`,`programPosterUrl`,`programTitle`,`programShowTitle`,`programGenre`,`programSNumberENumber`,`tvContentRating`,`ttsSpeechText` FROM `programs` WHERE `channelParentDbId` IN (");
        int count = programsByChannel.size();
        // Appends count comma-separated ? placeholders, one per channel key, so the IN list and
        // the bound arguments have the same length.
        StringUtil.appendPlaceholders(builder, count);
        builder.append(")");
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(builder.toString(), count + 0);
        int keyIndex = 0;
        int argIndex = 1;
        while (keyIndex < programsByChannel.size()) {
            // SQLite argument indexes start at 1, so argIndex always runs one ahead of keyIndex.
            sqlQuery.bindLong(argIndex, programsByChannel.keyAt(keyIndex));
            keyIndex++;
            argIndex++;
        }
        Cursor cursor = DBUtil.query(database, sqlQuery, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing; in that case the method returns and
            // leaves every list unchanged.
            int parentIdIndex = CursorUtil.getColumnIndex(cursor, "channelParentDbId");
            if (parentIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                if (!cursor.isNull(parentIdIndex)) {
                    // Each row's parent id picks the list it is appended to. A row whose parent id
                    // is NULL, or is not a key of this map, is skipped.
                    ArrayList<ProgramEntity> programs = programsByChannel.get(cursor.getLong(parentIdIndex));
                    if (programs != null) {
                        // Columns are read by fixed position 0 to 11, which holds because the
                        // SELECT above names them explicitly in that order. Changing the SELECT
                        // list means changing these indexes too.
                        long id = cursor.getLong(0);
                        String programId = cursor.isNull(1) ? null : cursor.getString(1);
                        Long channelParentDbId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
                        Long startDateTime = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
                        Long endDateTime = cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4));
                        String programPosterUrl = cursor.isNull(5) ? null : cursor.getString(5);
                        String programTitle = cursor.isNull(6) ? null : cursor.getString(6);
                        String programShowTitle = cursor.isNull(7) ? null : cursor.getString(7);
                        String programGenre = cursor.isNull(8) ? null : cursor.getString(8);
                        String programSNumberENumber = cursor.isNull(9) ? null : cursor.getString(9);
                        String tvContentRating = cursor.isNull(10) ? null : cursor.getString(10);
                        String ttsSpeechText = cursor.isNull(11) ? null : cursor.getString(11);
                        // Rows that share a parent id all append to the same list, in the order
                        // the cursor returns them; nothing sorts them here.
                        programs.add(new ProgramEntity(id, programId, channelParentDbId, startDateTime, endDateTime, programPosterUrl, programTitle, programShowTitle, programGenre, programSNumberENumber, tvContentRating, ttsSpeechText));
                    }
                }
            }
        } finally {
            // Closing in finally frees the cursor even when mapping a row throws.
            cursor.close();
        }
    }

    // Runs the interface's default implementation.
    private Object insertChannelsAndProgramsInternal(List channels, List programs, Continuation continuation) {
        // Runs the contract's default implementation with this DAO as the receiver, so whatever
        // that implementation calls comes back through this class's methods.
        return ChannelsDAO.DefaultImpls.insertChannelsAndPrograms(this, channels, programs, continuation);
    }

    @Override
    public Object deleteAllChannels(Continuation<? super Unit> continuation) {
        // The true flag makes Room run the Callable on its transaction executor; the Callable
        // still begins and ends the transaction itself.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction starts and released after it
                // ends. Because release sits in the finally block, the statement is returned even
                // if the delete throws.
                SupportSQLiteStatement statement = EpgDaoImpl.accessDeleteChannelsStatement(EpgDaoImpl.this).acquire();
                EpgDaoImpl.accessDatabase(EpgDaoImpl.this).beginTransaction();
                try {
                    // endTransaction commits only if setTransactionSuccessful was reached. An
                    // exception from the delete skips that call, so the delete is rolled back.
                    statement.executeUpdateDelete();
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).endTransaction();
                    // release hands the statement back so the next delete can reuse it.
                    EpgDaoImpl.accessDeleteChannelsStatement(EpgDaoImpl.this).release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertPrograms(List<ProgramEntity> programs, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // One transaction covers the whole list: either every program is written, or, if
                // any insert throws, none of them is.
                EpgDaoImpl.accessDatabase(EpgDaoImpl.this).beginTransaction();
                try {
                    // Every entity goes through the same compiled INSERT OR REPLACE statement,
                    // bound once per entity.
                    EpgDaoImpl.accessProgramInsertionAdapter(EpgDaoImpl.this).insert(programs);
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getChannelWithPrograms(long channelDbId, Continuation<? super ChannelWithProgramsEntity> continuation) {
        // The query is acquired and bound on the calling thread. The Callable releases it once the
        // cursor is done with it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channels WHERE channelDbId LIKE ?", 1);
        query.bindLong(1, channelDbId);
        // false means the read runs without a surrounding transaction, and the cancellation signal
        // lets a cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<ChannelWithProgramsEntity>() {
            @Override
            public ChannelWithProgramsEntity call() throws Exception {
                Cursor cursor = DBUtil.query(EpgDaoImpl.accessDatabase(EpgDaoImpl.this), query, true, null);
                try {
                    int channelDbIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelDbId");
                    int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
                    int channelLogoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelLogo");
                    int channelNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelName");
                    // First pass over the cursor: every distinct non-null channelDbId in the
                    // result gets an empty list, so loadProgramsForChannels knows which parent ids
                    // to fetch.
                    LongSparseArray<ArrayList<ProgramEntity>> programsByChannel = new LongSparseArray<>();
                    while (cursor.moveToNext()) {
                        if (!cursor.isNull(channelDbIdIndex)) {
                            long key = cursor.getLong(channelDbIdIndex);
                            if (programsByChannel.get(key) == null) {
                                programsByChannel.put(key, new ArrayList<>());
                            }
                        }
                    }
                    // Rewinds the cursor to before its first row once the key-collecting pass is
                    // done.
                    cursor.moveToPosition(-1);
                    // Fills the lists in place; a channel with no programs keeps its empty list.
                    EpgDaoImpl.accessLoadProgramsForChannels(EpgDaoImpl.this, programsByChannel);
                    ChannelWithProgramsEntity channelWithProgramsEntity = null;
                    // Only the first row becomes the result; if the query matched no channel, the
                    // method returns null.
                    if (cursor.moveToFirst()) {
                        // The channel is null only when all four of its columns are NULL.
                        // Otherwise a ChannelEntity is built, with the logo and name left null
                        // where their columns are NULL.
                        ChannelEntity channelEntity = (cursor.isNull(channelDbIdIndex) && cursor.isNull(channelIdIndex) && cursor.isNull(channelLogoIndex) && cursor.isNull(channelNameIndex)) ? null : new ChannelEntity(cursor.getLong(channelDbIdIndex), cursor.getLong(channelIdIndex), cursor.isNull(channelLogoIndex) ? null : cursor.getString(channelLogoIndex), cursor.isNull(channelNameIndex) ? null : cursor.getString(channelNameIndex));
                        ArrayList<ProgramEntity> programs = null;
                        if (!cursor.isNull(channelDbIdIndex)) {
                            programs = programsByChannel.get(cursor.getLong(channelDbIdIndex));
                        }
                        // The program list in the result is never null: a missing entry falls back
                        // to a new empty list.
                        if (programs == null) {
                            programs = new ArrayList<>();
                        }
                        channelWithProgramsEntity = new ChannelWithProgramsEntity(channelEntity, programs);
                    }
                    return channelWithProgramsEntity;
                } finally {
                    cursor.close();
                    // Releasing returns the query to Room's shared pool, so this query object must
                    // not be used after this point.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getUpcomingProgram(long channelDbId, long fallbackStartTime, long fromTime, Continuation<? super ProgramEntity> continuation) {
        // AND binds tighter than OR, so a row of the channel qualifies if it starts at or after
        // fromTime and ends after it, or if it starts after fallbackStartTime. Example with
        // fromTime 100 and fallbackStartTime 50: a 120–180 program matches the first branch, a
        // 90–150 one only the second, and a 40–95 one neither. LIMIT 1 without ORDER BY keeps
        // whichever qualifying row SQLite produces first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM programs WHERE ? LIKE channelParentDbId AND ? <= startDateTime AND ? < endDateTime OR ? LIKE channelParentDbId AND ? < startDateTime LIMIT 1", 5);
        // LIKE compares the text forms of the two integers; digits contain no wildcard characters,
        // so it matches only equal numbers.
        query.bindLong(1, channelDbId);
        query.bindLong(2, fromTime);
        // Parameters 2 and 3 both take fromTime, and 1 and 4 both take channelDbId, because each ?
        // is bound separately even when the value repeats.
        query.bindLong(3, fromTime);
        query.bindLong(4, channelDbId);
        query.bindLong(5, fallbackStartTime);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<ProgramEntity>() {
            @Override
            public ProgramEntity call() throws Exception {
                Cursor cursor = DBUtil.query(EpgDaoImpl.accessDatabase(EpgDaoImpl.this), query, false, null);
                try {
                    // Columns are looked up by name because the query selects *; a missing column
                    // throws here instead of returning wrong data.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
                    int channelParentDbIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelParentDbId");
                    int startDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDateTime");
                    int endDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDateTime");
                    int programPosterUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programPosterUrl");
                    int programTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTitle");
                    int programShowTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programShowTitle");
                    int programGenreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programGenre");
                    int programSNumberENumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programSNumberENumber");
                    int tvContentRatingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvContentRating");
                    int ttsSpeechTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ttsSpeechText");
                    ProgramEntity programEntity = null;
                    // Only the first row is mapped, and LIMIT 1 means there is at most one. When
                    // no row qualifies, the result stays null.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String programId = cursor.isNull(programIdIndex) ? null : cursor.getString(programIdIndex);
                        Long channelParentDbId = cursor.isNull(channelParentDbIdIndex) ? null : Long.valueOf(cursor.getLong(channelParentDbIdIndex));
                        Long startDateTime = cursor.isNull(startDateTimeIndex) ? null : Long.valueOf(cursor.getLong(startDateTimeIndex));
                        Long endDateTime = cursor.isNull(endDateTimeIndex) ? null : Long.valueOf(cursor.getLong(endDateTimeIndex));
                        String programPosterUrl = cursor.isNull(programPosterUrlIndex) ? null : cursor.getString(programPosterUrlIndex);
                        String programTitle = cursor.isNull(programTitleIndex) ? null : cursor.getString(programTitleIndex);
                        String programShowTitle = cursor.isNull(programShowTitleIndex) ? null : cursor.getString(programShowTitleIndex);
                        String programGenre = cursor.isNull(programGenreIndex) ? null : cursor.getString(programGenreIndex);
                        String programSNumberENumber = cursor.isNull(programSNumberENumberIndex) ? null : cursor.getString(programSNumberENumberIndex);
                        String tvContentRating = cursor.isNull(tvContentRatingIndex) ? null : cursor.getString(tvContentRatingIndex);
                        String ttsSpeechText = cursor.isNull(ttsSpeechTextIndex) ? null : cursor.getString(ttsSpeechTextIndex);
                        programEntity = new ProgramEntity(id, programId, channelParentDbId, startDateTime, endDateTime, programPosterUrl, programTitle, programShowTitle, programGenre, programSNumberENumber, tvContentRating, ttsSpeechText);
                    }
                    return programEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAllPrograms(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Same acquire, transaction and release order as deleteAllChannels, applied to the
                // programs table.
                SupportSQLiteStatement statement = EpgDaoImpl.accessDeleteProgramsStatement(EpgDaoImpl.this).acquire();
                EpgDaoImpl.accessDatabase(EpgDaoImpl.this).beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).endTransaction();
                    EpgDaoImpl.accessDeleteProgramsStatement(EpgDaoImpl.this).release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertChannelsAndPrograms(List<ChannelEntity> channels, List<ProgramEntity> programs, Continuation<? super Unit> continuation) {
        EpgDaoImpl dao = this;
        // withTransaction runs the lambda as a suspending block inside one transaction, and Room
        // routes this DAO's own suspending calls made within it onto that transaction. A failure
        // anywhere therefore rolls back every write the default implementation made.
        return RoomDatabaseKt.withTransaction(database, transactionContinuation -> dao.insertChannelsAndProgramsInternal(channels, programs, transactionContinuation), continuation);
    }

    @Override
    public Object insertChannels(List<ChannelEntity> channels, Continuation<? super Unit> continuation) {
        // Mirrors insertPrograms for channels: one transaction for the whole list, with rows whose
        // key already exists replaced.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                EpgDaoImpl.accessDatabase(EpgDaoImpl.this).beginTransaction();
                try {
                    // Binds each ChannelEntity through the adapter's four-parameter statement in
                    // list order. A later entity with the same key replaces an earlier one in the
                    // same call.
                    EpgDaoImpl.accessChannelInsertionAdapter(EpgDaoImpl.this).insert(channels);
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    EpgDaoImpl.accessDatabase(EpgDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getProgram(long channelDbId, long time, Continuation<? super ProgramEntity> continuation) {
        // As in getUpcomingProgram, AND binds before OR: a row of the channel qualifies if time
        // lies within its range, or if it starts after time. BETWEEN includes both ends, so with
        // time 150 a 100–150 and a 150–200 program both qualify, and a 160–220 program qualifies
        // through the second branch. LIMIT 1 keeps one of them.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM programs WHERE ? LIKE channelParentDbId AND ? BETWEEN startDateTime AND endDateTime OR ? LIKE channelParentDbId AND ? < startDateTime LIMIT 1", 4);
        query.bindLong(1, channelDbId);
        query.bindLong(2, time);
        query.bindLong(3, channelDbId);
        // Parameter 4 reuses time, so the fallback branch only picks programs that start strictly
        // after the requested moment.
        query.bindLong(4, time);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<ProgramEntity>() {
            @Override
            public ProgramEntity call() throws Exception {
                // The cursor is read once, with maybeCopy false, because only its first row is
                // ever used.
                Cursor cursor = DBUtil.query(EpgDaoImpl.accessDatabase(EpgDaoImpl.this), query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
                    int channelParentDbIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelParentDbId");
                    int startDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDateTime");
                    int endDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDateTime");
                    int programPosterUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programPosterUrl");
                    int programTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTitle");
                    int programShowTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programShowTitle");
                    int programGenreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programGenre");
                    int programSNumberENumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programSNumberENumber");
                    int tvContentRatingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvContentRating");
                    int ttsSpeechTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ttsSpeechText");
                    ProgramEntity programEntity = null;
                    // When no program qualifies, the result stays null and no exception is raised.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String programId = cursor.isNull(programIdIndex) ? null : cursor.getString(programIdIndex);
                        Long channelParentDbId = cursor.isNull(channelParentDbIdIndex) ? null : Long.valueOf(cursor.getLong(channelParentDbIdIndex));
                        Long startDateTime = cursor.isNull(startDateTimeIndex) ? null : Long.valueOf(cursor.getLong(startDateTimeIndex));
                        Long endDateTime = cursor.isNull(endDateTimeIndex) ? null : Long.valueOf(cursor.getLong(endDateTimeIndex));
                        String programPosterUrl = cursor.isNull(programPosterUrlIndex) ? null : cursor.getString(programPosterUrlIndex);
                        String programTitle = cursor.isNull(programTitleIndex) ? null : cursor.getString(programTitleIndex);
                        String programShowTitle = cursor.isNull(programShowTitleIndex) ? null : cursor.getString(programShowTitleIndex);
                        String programGenre = cursor.isNull(programGenreIndex) ? null : cursor.getString(programGenreIndex);
                        String programSNumberENumber = cursor.isNull(programSNumberENumberIndex) ? null : cursor.getString(programSNumberENumberIndex);
                        String tvContentRating = cursor.isNull(tvContentRatingIndex) ? null : cursor.getString(tvContentRatingIndex);
                        String ttsSpeechText = cursor.isNull(ttsSpeechTextIndex) ? null : cursor.getString(ttsSpeechTextIndex);
                        programEntity = new ProgramEntity(id, programId, channelParentDbId, startDateTime, endDateTime, programPosterUrl, programTitle, programShowTitle, programGenre, programSNumberENumber, tvContentRating, ttsSpeechText);
                    }
                    return programEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
