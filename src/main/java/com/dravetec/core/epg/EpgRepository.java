package com.dravetec.core.epg;

import kotlin.coroutines.Continuation;

public interface EpgRepository {

    /**
     * Implementations may have no data. EmptyEpgRepository answers every call with null.
     */
    Object getSchedule(String channelId, Continuation<? super EpgEntry> continuation);

    /**
     * Get the actual {@link EpgProgram} skipped to the given time.
     */
    Object getProgramAt(String channelId, long timeMillis, Continuation<? super EpgProgram> continuation);

    /**
     * Get the actual {@link EpgProgram} on air.
     */
    Object getCurrentProgram(String channelId, Continuation<? super EpgProgram> continuation);
}
