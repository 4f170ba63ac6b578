/*
 * Gathers fixed app and device details into one JSON object at construction and posts that same
 * object through PostIpConsumptionDataFactory, either on demand or from a repeating timer. A
 * shared instance, created on first request, holds the application context, and the timer keeps at
 * most one schedule that can be cancelled and started again. An inner background task can add an
 * advertising id to the same object.
 */
package com.bellevik.amcapp.managers.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.dataaccess.PostIpConsumptionDataFactory;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestManager {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static PostRequestManager mInstance;
    private Context mContext;
    /**
     * Payload sent on every post; built once in the constructor and only added to afterwards.
     */
    private JSONObject object;
    private Timer timer;


    /**
     * The application context of the first context passed is kept. Later calls return the existing
     * instance and ignore their argument.
     */
    public static PostRequestManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new PostRequestManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public PostRequestManager(Context context){
        mContext = context;

        // Device label made of the brand and the model, joined by a single space.
        final String DEVICE_INFORMATION = android.os.Build.BRAND + " " + android.os.Build.MODEL;

        object = new JSONObject();
        try {
            object.put("GA_UID", GenerateUUID.getInstance().getUUID());
            object.put("YOUR_APP_NAME", context.getResources().getString(R.string.app_name));
            object.put("YOUR_APP_VERSION", "1.9.9");
            object.put("YOUR_DEVICE", DEVICE_INFORMATION);
            object.put("OPERATING_SYSTEM", "Android");
            object.put("BUSINESS_NAME", "AMC");
            // Fall back to the serial number when ANDROID_ID is unavailable
            object.put("DEVICE_ID", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) != null ? Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) : Build.SERIAL);

        }catch (JSONException ex){
            // Keys put in before the failure stay in place, and the object is still posted later.
            ex.printStackTrace();
        }
    }

    public void sendPOST() {

        // The LinkedHashMap keeps the two headers in insertion order.
        Map<String, String> headers = new LinkedHashMap<>();

        headers.put("charset", "utf-8");
        headers.put("Content-Type", "application/json");

        // A new factory is created for each post.
        PostIpConsumptionDataFactory postIpConsumptionDataFactory = new PostIpConsumptionDataFactory();

        postIpConsumptionDataFactory.postIpConsumption(headers, object, new PostIpConsumptionDataFactory.PostIpConsumptionCallback() {
            @Override
            public void PostIpConsumptionDone(String response) {

            }

            @Override
            public void PostIpConsumptionFailed(Exception ex) {

            }
        });
    }

    /**
     * Runs sendPOST on the Timer's background thread at once and then every 900000 ms; a second
     * call while a timer exists does nothing.
     */
    public void startTimer() {

        if(timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Posts through the shared instance, which is a different object from this one
                    // if this one was built with the public constructor.
                    PostRequestManager.getInstance(mContext).sendPOST();
                }
            }, 0, 900000); //every 15 minutes
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared to let
     * startTimer create a new one.
     */
    public void cancelTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Handles retrieving information from the Advertising Manager so that POST can include Google Advertising ID.
     */

    private class AdvertisingClientTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the main thread because the advertising id lookup blocks. Any failure is
         * printed, and the payload then stays without ADVERTISING_ID.
         */
        @Override
        protected String doInBackground(String... params) {
            AdvertisingIdClient.Info mAdvertisingId;
            try {
                mAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                object.put("ADVERTISING_ID", mAdvertisingId.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
