/*
 * Runs a full-text search against the platform feed. The typed query is wrapped in a weighted
 * boolean expression and placed, with the platform key and ID, into a feed URL whose JSON result
 * is decoded into SearchResults. Unlike the other data factories, it keeps its own Volley queue
 * per instance, so cancelRequest only reaches searches made through the same object.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;
import android.net.Uri;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.SearchResults;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import timber.log.Timber;

public class SearchDataFactory {
    public static final Integer LAST_ELEMENT_INDEX = 19;
    public static final String TAG = "SearchRequests";
    private RequestQueue mRequestQueue;

    public SearchDataFactory() {
    }

    /**
     * Results and failures come back through callback; on failure the VolleyError is dropped,
     * because OnSearchResultsFailed takes no arguments.
     */
    public void search(final String query, int startIndex, final SearchDataFactoryCallback callback) {
        Context context = AMCApplication.getAppContext();
        // The queue is made on the first call and reused, so cancelRequest reaches every pending
        // search.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        // The query goes in as typed: appendQueryParameter below encodes q once.
        // TVE-category matches get boost 200 and the rest boost 100, so TVE results rank
        // first.
        String q = "((amc$videoCategory.tight:\"+TVE\" AND (amc$show.tight:\"+" + query + "\" OR title.tight:\"-" + query + "\"))^200 OR (amc$show.tight:\"+" + query + "\" OR title.tight:\"-" + query + "\")^100)";

        // Builds <PlatformFeedURL>/f/<PlatformKey>/<PlatformID> with form=json; sort orders by
        // video category, then season, then episode, all descending.
        Uri.Builder builder = Uri.parse(context.getResources().getString(R.string.PlatformFeedURL)).buildUpon();
        builder.appendPath("f")
                .appendPath(context.getResources().getString(R.string.PlatformKey))
                .appendPath(context.getResources().getString(R.string.PlatformID))
                .appendQueryParameter("form", "json")
                .appendQueryParameter("sort", "amc$videoCategory|desc,amc$season|desc,amc$episode|desc")
                .appendQueryParameter("q", q);

        String url = builder.build().toString();
        Timber.i("****** SEARCH URL: " + url);
        GsonRequest<SearchResults> request = new GsonRequest<>(
                url,
                SearchResults.class, null,
                new com.android.volley.Response.Listener<SearchResults>() {
                    @Override
                    public void onResponse(SearchResults response) {
                        callback.OnSearchResultsReceived(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.OnSearchResultsFailed();
            }
        });

        request.setTag(TAG);
        // First timeout 2500 ms, up to 3 retries, with each retry doubling the timeout because the
        // multiplier is 1.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                3,
                1f));
        mRequestQueue.add(request);
    }

    public void cancelRequest() {
        // Before the first search creates the queue there is nothing to cancel, so the null check
        // skips the call.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
    }

    public interface SearchDataFactoryCallback {
        public void OnSearchResultsReceived(SearchResults response);
        public void OnSearchResultsFailed();
    }
}
