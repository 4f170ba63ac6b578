// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: its entry point. The consent service behind it cannot be had, so a start answers failure on the
// main thread and the preference center only tells the listeners that it was asked for and closed.
package com.lansano.otpublishers.headless.Public;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import java.util.ArrayList;
import java.util.List;

public final class OTPublishersHeadlessSDK {
    private final Handler handler;
    private final List<OTEventListener> listeners = new ArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode, Object sdkParams,
                         OTCallback callback) {
        final String message = "consent data for " + domainIdentifier + " from " + storageLocation + " not available";
        handler.post(() -> callback.onFailure(new OTResponse("OneTrust", 0, message, null)));
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public void showPreferenceCenterUI(FragmentActivity activity) {
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            listener.onShowPreferenceCenter();
            listener.onHidePreferenceCenter();
            listener.allSDKViewsDismissed("preference center closed");
        }
    }
}
