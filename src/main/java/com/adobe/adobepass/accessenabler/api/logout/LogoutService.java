/*
 * Retrofit endpoint that posts the logout parameters as a query string to /adobe-services/logout
 * on the given base URL.
 */
package com.adobe.adobepass.accessenabler.api.logout;

import com.adobe.adobepass.accessenabler.models.legacy.PASSLEGACY;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LogoutService {
    @PASSLEGACY("logout")
    @POST("/adobe-services/logout")
    Call<String> logout(@QueryMap Map<String, String> params);
}
