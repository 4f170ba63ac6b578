/*
 * Declares suspend-style access to locally stored channels and programs; each method takes a
 * Continuation and returns Object, as Kotlin suspend functions do. insertAll writes both lists in
 * one call, and the getters each yield one entity.
 */
package com.dravetec.libraries.epg.data.source.local;

import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity;
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelWithProgramsEntity;
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EpgLocalDataSource {
    Object clearTables(Continuation<? super Unit> continuation);

    /**
     * Yields a ChannelWithProgramsEntity, not a ProgramEntity, whatever the method name suggests.
     */
    Object getProgramById(long id, Continuation<? super ChannelWithProgramsEntity> continuation);

    Object getProgramAtTime(long channelId, long startTime, long endTime, Continuation<? super ProgramEntity> continuation);

    Object getChannelProgram(long channelId, long time, Continuation<? super ProgramEntity> continuation);

    Object insertAll(List<ChannelEntity> channels, List<ProgramEntity> programs, Continuation<? super Unit> continuation);
}
