package com.dravetec.core.epg;

import kotlin.coroutines.Continuation;

/**
 * Returns null from every method without using the continuation, so callers always get no schedule
 * and no program.
 */
public final class EmptyEpgRepository implements EpgRepository {

    @Override
    public Object getSchedule(String channelId, Continuation<? super EpgEntry> continuation) {
        return null;
    }

    @Override
    public Object getProgramAt(String channelId, long timeMillis, Continuation<? super EpgProgram> continuation) {
        return null;
    }

    @Override
    public Object getCurrentProgram(String channelId, Continuation<? super EpgProgram> continuation) {
        return null;
    }
}
