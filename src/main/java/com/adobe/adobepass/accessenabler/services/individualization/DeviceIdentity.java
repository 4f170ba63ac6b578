/*
 * Sets up the device identity used by requests: a user agent, a device id and an encoded
 * device-info parameter. initialize must run before the static userAgent and deviceId are read. It
 * appends a client suffix to the default web view user agent. When isFireTv is set it takes the id
 * from a token client; otherwise it takes the id from storage, or hashes and stores the secure
 * Android ID when none is stored. Because the fields are static, every instance, including the one
 * from getInstance, reads the same values.
 */
package com.adobe.adobepass.accessenabler.services.individualization;

import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.utils.amazon.AmazonTokenClient;
import com.adobe.adobepass.accessenabler.services.network.UserAgentProvider;
import com.adobe.adobepass.accessenabler.utils.CryptoHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class DeviceIdentity {

    public static final String TAG = "com.adobe.adobepass.accessenabler.services.individualization.a";
    public static String userAgent;
    public static String deviceId;
    public static DeviceIdentity instance;

    /**
     * Returns its argument so it can be used inline. The token callback below also uses it to
     * replace the id later.
     */
    public static String setDeviceId(String deviceId) {
        DeviceIdentity.deviceId = deviceId;
        return deviceId;
    }

    public static String encodeDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("vendor", Build.BRAND);
            deviceInfo.put("version", Build.DEVICE);
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("osName", "Android");
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            LogInstrumentation.e(TAG, e.getMessage());
        }
        // The device fields go to JSON, then to Base64 without line breaks, then are URL-encoded
        // because Base64 can contain '+', '/' and '='.
        return URLEncoder.encode(Base64.encodeToString(JSONObjectInstrumentation.toString(deviceInfo).getBytes(), Base64.NO_WRAP));
    }

    public static synchronized DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    public static void initialize()
    {
        userAgent = new UserAgentProvider(AccessEnablerContext.getContext()).getUserAgent();
        if (AccessEnabler.isFireTv) {
            LogInstrumentation.d(TAG, "Running on a Fire TV device!");
            userAgent += " AdobePassNativeFireTV/3.7.3";
            AmazonTokenClient.TokenCallback tokenCallback = new AmazonTokenClient.TokenCallback() {
                @Override
                public void onToken(String deviceToken) {
                    // The callback may overwrite the id set below whenever the token arrives.
                    setDeviceId(deviceToken);
                }
            };
            // The id is whatever requestToken returns now. The null fallback below applies only on
            // the other branch.
            deviceId = AmazonTokenClient.getInstance().requestToken(tokenCallback);
        } else {
            LogInstrumentation.d(TAG, "Running on an Android device!");
            userAgent += " AdobePassNativeClient/3.7.3";
            AccessEnabler.getStorage().loadStorage();
            // A stored id is reused, so the device keeps the same id across runs.
            deviceId = AccessEnabler.getStorage().getDeviceId();
            if (deviceId == null) {
                // The id is the SHA-256 hash of the secure Android ID and is stored at once. If
                // the hash is null, null is stored and the default below is used.
                deviceId = CryptoHttpUtils.hash(Settings.Secure.getString(AccessEnablerContext.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID), "sha-256");
                AccessEnabler.getStorage().setDeviceId(deviceId);
            }

            // Fall back to a default id when none could be derived.
            if (deviceId == null) {
                deviceId = "default_deviceId";
            }

        }

        // Runs on both branches, so device_info is present in the extra params after initialize.
        AccessEnabler.getExtraParams().put("device_info", encodeDeviceInfo());
    }

    public String getDeviceId() {
        return deviceId;
    }
}
