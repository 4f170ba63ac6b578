/*
 * Sends the IP consumption report to the POST_URL resource with caller-supplied headers and JSON
 * params, returning the raw response string or the error through a callback. The request tag is
 * set by postIpConsumption, so cancelRequests does nothing until a report has been sent.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;
import android.text.TextUtils;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class PostIpConsumptionDataFactory {
    /**
     * Null until the first postIpConsumption call, and a fixed value after that.
     */
    private String mRequestTag;

    public interface PostIpConsumptionCallback {
        void PostIpConsumptionDone(String data);

        void PostIpConsumptionFailed(Exception e);
    }

    /**
     * It posts the ip consumption
     */
    public void postIpConsumption(Map<String, String> headers, JSONObject params,
                                  final PostIpConsumptionCallback postCallback) {
        mRequestTag = "ip_consumption_request";

        Context context = AMCApplication.getAppContext();
        String ipConsumptionBaseUrl = context.getResources().getString(R.string.POST_URL);
        String ipConsumptionUrl = ipConsumptionBaseUrl;
        // The response is parsed as a String by GsonRequest; headers and params are handed over as
        // given.
        GsonRequest<String> request = new GsonRequest<>(ipConsumptionUrl, String.class, headers,
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                postCallback.PostIpConsumptionDone(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                postCallback.PostIpConsumptionFailed(error);
            }
        });
        request.setTag(mRequestTag);
        // Volley caching is switched off, so no response for this report is served from Volley's
        // cache.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestFactory.getInstance().addToRequestQueue(request);
    }

    public void cancelRequests() {
        if (!TextUtils.isEmpty(mRequestTag)) {
            RequestFactory.getInstance().cancelRequest(mRequestTag);
        }
    }
}
