/*
 * Retrofit declarations for one account's sessions resource, all on the same path and told apart
 * by HTTP method: GET lists active sessions, POST sends a heartbeat body map, and DELETE ends
 * sessions. Each passes the Authorization header value as given and resumes its Continuation with
 * the result.
 */
package com.dravetec.microapp.video_player.data.api;

import com.dravetec.microapp.video_player.data.model.response.bc.HeartbeatResponse;
import com.dravetec.microapp.video_player.data.model.response.bc.Session;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BrightcoveConcurrencyMonitoringApi {
    /**
     * The leading slash resolves the path from the host root, ignoring any path in the base URL.
     */
    @DELETE("/api/v1/accounts/{account_id}/sessions")
    Object deleteSession(@Path("account_id") String accountId, @Header("Authorization") String authorization, Continuation<? super Response<String>> continuation);

    @GET("/api/v1/accounts/{account_id}/sessions")
    Object getActiveSessions(@Path("account_id") String accountId, @Header("Authorization") String authorization, Continuation<? super List<Session>> continuation);

    @POST("/api/v1/accounts/{account_id}/sessions")
    Object heartbeat(@Path("account_id") String accountId, @Header("Authorization") String authorization, @Body Map<String, String> map, Continuation<? super Response<HeartbeatResponse>> continuation);
}
