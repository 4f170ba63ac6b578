/*
 * Loads the show list and a single show's details from the API host. Each response is decoded from
 * JSON and delivered to its own callback interface, with any failure passed on as an Exception.
 * Both calls share the queue held by RequestFactory and record their tag in mRequestTag, which
 * cancelRequests then uses.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;
import android.text.TextUtils;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.ShowDetailsResponse;
import com.bellevik.amcapp.models.ShowsResponse;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import timber.log.Timber;

public class ShowsDataFactory {
    /**
     * Holds the tag of the most recent request only, because each get call overwrites it. For
     * example, after getShows then getShowDetails, cancelRequests cancels show_detail_request and
     * not shows_request.
     */
    private String mRequestTag;

    public ShowsDataFactory() {
    }

    public void getShows(final ShowsDataReceivedCallback showsCallback) {
        mRequestTag = "shows_request";
        Context context = AMCApplication.getAppContext();
        String url = context.getResources().getString(R.string.APIURL) +
                "/api/mobile-feeds/v1/shows";

        Timber.i(context.getResources().getString(R.string.APIURL));
        GsonRequest<ShowsResponse> request = new GsonRequest<>(
                url,
                ShowsResponse.class, null,
                new com.android.volley.Response.Listener<ShowsResponse>() {
                    @Override
                    public void onResponse(ShowsResponse response) {
                        showsCallback.OnShowsDataReceived(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showsCallback.OnShowsDataFailed(error);
            }
        });

        request.setTag(mRequestTag);
        // 2500 ms first timeout and 3 retries; a multiplier of 1 doubles the timeout on each
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                3,
                1f));
        RequestFactory.getInstance().addToRequestQueue(request);
    }

    public void getShowDetails(String showId, final ShowDetailsDataReceivedCallback showsDetailsCallback) {
        mRequestTag = "show_detail_request";
        Context context = AMCApplication.getAppContext();
        // showId is appended as given, without URL encoding.
        String url = context.getResources().getString(R.string.APIURL) +
                "/api/mobile-feeds/v1/show-details" + "?show_id=" + showId;

        Timber.i(context.getResources().getString(R.string.APIURL));
        GsonRequest<ShowDetailsResponse> request = new GsonRequest<>(
                url,
                ShowDetailsResponse.class, null,
                new com.android.volley.Response.Listener<ShowDetailsResponse>() {
                    @Override
                    public void onResponse(ShowDetailsResponse response) {
                        showsDetailsCallback.OnShowDetailsDataReceived(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showsDetailsCallback.OnShowDetailsDataFailed(error);
            }
        });

        request.setTag(mRequestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                3,
                1f));
        RequestFactory.getInstance().addToRequestQueue(request);
    }

    public void cancelRequests() {
        // Before either get call mRequestTag is null, and TextUtils.isEmpty treats null as empty,
        // so nothing is cancelled.
        if (!TextUtils.isEmpty(mRequestTag)) {
            RequestFactory.getInstance().cancelRequest(mRequestTag);
        }
    }

    public interface ShowsDataReceivedCallback {
        public void OnShowsDataReceived(ShowsResponse response);

        /**
         * Receives the VolleyError from the error listener, typed here as its superclass
         * Exception.
         */
        public void OnShowsDataFailed(Exception e);
    }

    public interface ShowDetailsDataReceivedCallback {
        public void OnShowDetailsDataReceived(ShowDetailsResponse response);

        public void OnShowDetailsDataFailed(Exception e);
    }
}
