/*
 * Fetches the related-video feed for one video pid from the configured API host. The JSON response
 * is decoded into a RelatedDetailsResponse, and either the result or the Volley error goes to a
 * caller-supplied callback. Requests go onto the queue held by RequestFactory under a fixed tag,
 * so cancelRequests can drop them.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.RelatedDetailsResponse;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import timber.log.Timber;

public class RelatedDataFactory {
    public static final String TAG = "relatedRequests";

    public void getRelatedDetails(String pid, final RelatedDetailsDataReceivedCallback relatedCallback) {
        Context context = AMCApplication.getAppContext();
        // Only episode_pid varies; every other query parameter is sent as -1, and pid is
        // concatenated into the URL without encoding.
        String url = context.getResources().getString(R.string.APIURL) +
                "/api/mobile-feeds/v1/related?episode_number=-1&episode_pid=" + pid + "&ga_uid=-1&"
                + "season_number=-1&episode_id=-1&show_id=-1";
        Timber.i(context.getResources().getString(R.string.APIURL));
        GsonRequest<RelatedDetailsResponse> request = new GsonRequest<>(
                url,
                RelatedDetailsResponse.class, null,
                new com.android.volley.Response.Listener<RelatedDetailsResponse>() {
                    @Override
                    public void onResponse(RelatedDetailsResponse response) {
                        relatedCallback.onRelatedDetailsDataReceived(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                relatedCallback.onRelatedDetailsDataFailed(error);
            }
        });

        request.setTag(TAG);
        // Volley retry policy: the first attempt times out after 2500 ms, with up to 3 retries. A
        // multiplier of 1 doubles the timeout on each retry, so attempts wait 2500, 5000, 10000
        // and 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                3,
                1f));
        RequestFactory.getInstance().addToRequestQueue(request);
    }

    /**
     * TAG is static, so every instance uses the same tag and the tag cannot tell one caller's
     * requests from another's.
     */
    public void cancelRequests() {
        RequestFactory.getInstance().cancelRequest(TAG);
    }

    public interface RelatedDetailsDataReceivedCallback {
        public void onRelatedDetailsDataReceived(RelatedDetailsResponse response);

        public void onRelatedDetailsDataFailed(VolleyError error);
    }
}
