/*
 * Retrofit declarations for concurrency sessions addressed by idp and subject: create a session,
 * send a heartbeat or delete it by its ID, and list metadata keys. Every call returns an RxJava
 * Flowable, and the session calls yield a bodiless Response so callers act on status and headers.
 */
package com.dravetec.microapp.video_player.data.api;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AdobeConcurrencyMonitoringApi {
    /**
     * Each map entry is sent as one form-encoded field.
     */
    @FormUrlEncoded
    @POST("sessions/{idp}/{subject}")
    Flowable<Response<Void>> createSession(@Path("idp") String idp, @Path("subject") String subject, @FieldMap Map<String, String> map);

    @DELETE("sessions/{idp}/{subject}/{session}")
    Flowable<Response<Void>> deleteSession(@Path("idp") String idp, @Path("subject") String subject, @Path("session") String session);

    @GET("metadata")
    Flowable<List<String>> getMetadataKeys();

    @POST("sessions/{idp}/{subject}/{session}")
    Flowable<Response<Void>> heartbeat(@Path("idp") String idp, @Path("subject") String subject, @Path("session") String session);
}
