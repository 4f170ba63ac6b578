/*
 * Suspend-style source for account sessions: getActiveSessions resumes with a list of Session,
 * heartbeat with the Retrofit Response wrapping a HeartbeatResponse, and stopSession with Unit.
 * Unlike the API's deleteSession, stopSession also takes a session ID.
 */
package com.dravetec.microapp.video_player.data.source;

import com.dravetec.microapp.video_player.data.model.response.bc.HeartbeatResponse;
import com.dravetec.microapp.video_player.data.model.response.bc.Session;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;

public interface BrightcoveConcurrencyMonitoringDataSource {
    Object getActiveSessions(String accountId, String authorization, Continuation<? super List<Session>> continuation);

    Object heartbeat(String accountId, String authorization, String sessionId, Continuation<? super Response<HeartbeatResponse>> continuation);

    Object stopSession(String accountId, String authorization, String sessionId, Continuation<? super Unit> continuation);
}
