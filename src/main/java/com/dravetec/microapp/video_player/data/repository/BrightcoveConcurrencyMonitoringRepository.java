/*
 * Suspend-style contract for account sessions: checkIfPlaybackIsBlocked resumes with a Boolean
 * paired with a String, heartbeat and stop resume with Unit, and only the first two declare
 * IOException.
 */
package com.dravetec.microapp.video_player.data.repository;

import java.io.IOException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface BrightcoveConcurrencyMonitoringRepository {
    Object checkIfPlaybackIsBlocked(String accountId, String authorization, String sessionId, Continuation<? super Pair<Boolean, String>> continuation) throws IOException;

    Object heartbeat(String accountId, String authorization, String sessionId, Continuation<? super Unit> continuation) throws IOException;

    Object stop(String accountId, String authorization, Continuation<? super Unit> continuation);
}
