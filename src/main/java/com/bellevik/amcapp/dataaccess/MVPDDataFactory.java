/*
 * Fetches the MVPD list from the API, stores its providers in MVPDManager and then calls back. The
 * first attempt asks for the android device list; if it fails, the request is sent once more
 * without the device filter, and only that second failure reaches the callback.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.MVPDManager;
import com.bellevik.amcapp.models.MVPDResponse;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MVPDDataFactory {

    public static final String TAG = "mvpdRequests";

    public interface MVPDDataReceivedCallback {
        void OnMVPDDataReceived(MVPDResponse data);

        void OnMVPDDataFailed(Exception e);
    }

    /**
     * Set on the first failure and never cleared, so later calls on the same instance skip the
     * android request.
     */
    private boolean hasAndroidRequestFailed;

    public void getMVPDSData(final MVPDDataReceivedCallback episodeCallback) {
        Context context = AMCApplication.getAppContext();
        // Without an application context nothing is sent and the callback is never called.
        if (context != null) {
            String mVPDsBaseUrl = context.getResources().getString(R.string.APIURL) + "/api/mvpds/v1/get.mvpds";
            // After a failed android-specific request, fall back to the generic list
            String url = hasAndroidRequestFailed ? mVPDsBaseUrl : mVPDsBaseUrl + "?" + "device=android";
            GsonRequest<MVPDResponse> request = new GsonRequest<>(url, MVPDResponse.class, null,
                    new Response.Listener<MVPDResponse>() {
                        @Override
                        public void onResponse(MVPDResponse data) {
                            // Providers are stored before the callback, so the callback can read
                            // them from MVPDManager.
                            MVPDManager.getInstance().setMvpdProviders(data.getMvpdsProviders());
                            episodeCallback.OnMVPDDataReceived(data);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!hasAndroidRequestFailed) {
                        hasAndroidRequestFailed = true;
                        // The retry runs on this same instance, so the flag now selects the
                        // generic URL.
                        getMVPDSData(episodeCallback);
                    } else {
                        episodeCallback.OnMVPDDataFailed(error);
                    }
                }
            });
            request.setTag(TAG);
            request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestFactory.getInstance().addToRequestQueue(request);
        }
    }

    public void cancelRequest() {
        RequestFactory.getInstance().cancelRequest(TAG);
    }
}
