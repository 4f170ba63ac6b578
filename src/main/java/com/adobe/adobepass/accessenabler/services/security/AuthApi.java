/*
 * Declares the two OAuth client endpoints used by AuthService: a form-encoded client-credentials
 * token request and a client registration whose map body is serialized by the Retrofit converter,
 * both with caller-supplied headers.
 */
package com.adobe.adobepass.accessenabler.services.security;

import com.adobe.adobepass.accessenabler.models.AccessCode;
import com.adobe.adobepass.accessenabler.models.PassApplication;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AuthApi {
    @FormUrlEncoded
    @POST("/o/client/token")
    Call<AccessCode> requestAccessToken(@HeaderMap() Map<String, String> headers, @FieldMap() Map<String, String> fields);

    @POST("/o/client/register")
    Call<PassApplication> postRegistration(@HeaderMap() Map<String, String> headers, @Body Map<String, String> body);
}
