/*
 * Declares the Retrofit endpoint that posts a form-encoded request to a requestor's regcode path,
 * with caller-supplied headers, query parameters and form fields, and returns a Call that yields a
 * RegistrationCode.
 */
package com.adobe.adobepass.accessenabler.services.regcode;

import com.adobe.adobepass.accessenabler.models.RegistrationCode;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RegCodeApi {
    @FormUrlEncoded
    @POST("/reggie/v1/{requestor}/regcode")
    Call<RegistrationCode> postRegCode(@Path("requestor") String requestor, @HeaderMap() Map<String, String> headers, @QueryMap Map<String, String> query, @FieldMap() Map<String, String> fields);
}
