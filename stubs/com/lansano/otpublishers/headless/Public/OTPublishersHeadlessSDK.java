// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: its entry point. The consent service behind it cannot be had, so a start answers failure on the
// main thread, and the preference center is a plain dialog that offers the one choice the app reads (whether personal data may be sold) and tells the
// listeners of it.
package com.lansano.otpublishers.headless.Public;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class OTPublishersHeadlessSDK {
    private static final String SALE_OF_DATA_PURPOSE = "sale-of-personal-data";
    private final Handler handler;
    private final List<OTEventListener> listeners = new ArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode, Object sdkParams,
                         OTCallback callback) {
        final String message = "consent data for " + domainIdentifier + " from " + storageLocation + " not available";
        handler.post(() -> callback.onFailure(new OTResponse("OneTrust", 0, message, new JSONObject())));
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }

    public void showPreferenceCenterUI(FragmentActivity activity) {
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            listener.onShowPreferenceCenter();
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your Privacy Choices")
                .setMessage("Allow the sale or sharing of your personal data?")
                .setPositiveButton("Allow", (dialog, which) -> choose(1))
                .setNegativeButton("Do Not Sell", (dialog, which) -> choose(0))
                .setOnCancelListener(dialog -> closed("preference center closed"))
                .show();
    }

    private void choose(int consent) {
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            if (consent == 1) {
                listener.onPreferenceCenterAcceptAll();
            } else {
                listener.onPreferenceCenterRejectAll();
            }
            listener.onPreferenceCenterPurposeConsentChanged(SALE_OF_DATA_PURPOSE, consent);
        }
        closed(consent == 1 ? "preference center accept all" : "preference center reject all");
    }

    private void closed(String interactionType) {
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            listener.onHidePreferenceCenter();
            listener.allSDKViewsDismissed(interactionType);
        }
    }
}
