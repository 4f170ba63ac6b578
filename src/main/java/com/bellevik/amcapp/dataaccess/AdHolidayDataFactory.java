/*
 * Requests the ad tag settings for one video id from the API and hands the parsed
 * AdHolidayResponse or the Volley error to the caller's callback. Requests carry a shared static
 * tag, so cancelRequest drops every pending one from any instance.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;
import android.text.TextUtils;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.AdHolidayResponse;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;

public class AdHolidayDataFactory {
    public static final String TAG = "adHolidayRequest";

    /**
     * Receives either the parsed response or the Volley error of a getAdHoliday call.
     */
    public interface AdHolidayDataReceivedCallback {
        void onAdHolidayDataReceived(AdHolidayResponse response);

        void onAdHolidayDataFailed(VolleyError error);
    }

    public void getAdHoliday(String id, String mvpd, final AdHolidayDataReceivedCallback adHolidayCallback) {
        final Context context = AMCApplication.getAppContext();
        String baseUrl = context.getResources().getString(R.string.APIURL);
        String url = "";
        try {
            // An empty or null mvpd is sent as the literal false, like ppid.
            if (TextUtils.isEmpty(mvpd)) {
                mvpd = "false";
            }
            // Only id is URL-encoded; if encoding fails the exception is printed and url stays
            // empty.
            url = baseUrl + "/api/adtag/v1/tag?id=" + URLEncoder.encode(id, "utf-8") + "&mvpd=" + mvpd + "&ppid=false&apptype=android";
        } catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        Timber.i(url);

        GsonRequest<AdHolidayResponse> request = new GsonRequest<>(url,
                AdHolidayResponse.class, null,
                new Response.Listener<AdHolidayResponse>() {
                    @Override
                    public void onResponse(AdHolidayResponse response) {
                        adHolidayCallback.onAdHolidayDataReceived(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adHolidayCallback.onAdHolidayDataFailed(error);
            }
        });
        request.setTag(TAG);
        // Volley retry policy: 2500 ms initial timeout, up to 3 retries, default backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestFactory.getInstance().addToRequestQueue(request);

    }

    public void cancelRequest() {
        RequestFactory.getInstance().cancelRequest(TAG);
    }
}
