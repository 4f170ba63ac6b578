/*
 * Lazily builds one shared instance and, on first use, one Volley request queue bound to the
 * application context. Requests are added to that queue and cancelled by tag through the same
 * instance.
 */
package com.bellevik.amcapp.dataaccess;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bellevik.amcapp.AMCApplication;

/**
 * The one Volley queue of the app's feed requests.
 */
public class RequestFactory {
    private static RequestFactory mInstance;
    private RequestQueue mRequestQueue;

    public static synchronized RequestFactory getInstance() {
        if (mInstance == null) {
            mInstance = new RequestFactory();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context keeps the queue from holding on to any activity.
            mRequestQueue = Volley.newRequestQueue(AMCApplication.getAppContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public void cancelRequest(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
