/*
 * Declares the guide data API in the Kotlin suspend-function shape. Each method takes a
 * Continuation and returns Object, so Kotlin callers see a suspend function that yields a Channel,
 * a Program or Unit.
 */
package com.dravetec.libraries.epg.data.repository;

import com.dravetec.libraries.epg.data.entities.Channel;
import com.dravetec.libraries.epg.data.entities.Program;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EpgRepository {
    Object getChannelById(long channelId, Continuation<? super Channel> continuation);

    /**
     * Fetches the guide between the two dates and stores its channels and programs.
     */
    Object requestLiveChannelsData(String startDate, String endDate, Continuation<? super Unit> continuation);

    Object getProgramAt(long channelId, long time, Continuation<? super Program> continuation);

    Object getCurrentProgram(long channelId, Continuation<? super Program> continuation);

    Object clearCache(Continuation<? super Unit> continuation);
}
