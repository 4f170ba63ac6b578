/*
 * Builds analytics data for one Event and sends it two ways. A positional list of strings, where
 * each event type fills fixed slots, goes to AccessEnablerContext.trackEvent. A keyed map goes as
 * the Bundle entry "result" with message code 17, but only when amazonSsoEnabled is set. The slots
 * take session and config state from AccessEnabler, while the authenticated and cached flags come
 * from the caller.
 */
package com.adobe.adobepass.accessenabler.api.callback;

import android.os.Bundle;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.utils.amazon.AmazonServiceClient;
import com.adobe.adobepass.accessenabler.models.AuthenticationToken;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.utils.CryptoHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Report analytics events
 */
@Instrumented
public class AnalyticsReporter {
    public static final String TAG = "com.adobe.adobepass.accessenabler.api.callback.c";

    public static void reportEvent(Event analyticsEvent, boolean isAuthenticated, Boolean isAuthZResponseCached) {
        // Entry order matters because the slots are positional, so an absent value is added as
        // null rather than skipped.
        ArrayList<String> analyticsData = new ArrayList<String>();
        // Every report's map carries the event name and MVPD id, whatever the type; the other keys
        // depend on the type.
        HashMap<String, String> analyticsDataMap = new HashMap<String, String>();
        AuthenticationToken authenticationToken;
        String tempTokenGuid = null;

        analyticsDataMap.put("event", analyticsEvent.getName());
        analyticsDataMap.put("mvpdId", AccessEnabler.getSessionManager().getMvpdId());

        switch (analyticsEvent.getType()) {
            case 0:
                // An unauthenticated report still adds four nulls after "false", so the list keeps
                // the same five leading slots as the authenticated case.
                if (isAuthenticated) {
                    authenticationToken = AccessEnabler.getSessionManager().getAuthenticationToken(false);
                    // The GUID stays null when the session has no token; the hash helper is given
                    // the algorithm name "MD5".
                    if (authenticationToken != null) {
                        tempTokenGuid = CryptoHttpUtils.hash(
                                authenticationToken.getSessionGuid(), "MD5");
                    }
                    analyticsData.add("true");//authenticated
                    analyticsDataMap.put("authenticated", "true");
                    analyticsData.add(AccessEnabler.getSessionManager().getMvpdId());//mvpd
                    analyticsData.add(tempTokenGuid);//authnGuid
                    analyticsDataMap.put("authnGuid", tempTokenGuid);
                    // A null cached flag becomes a null slot rather than the string "null".
                    analyticsData.add(isAuthZResponseCached == null ? null : isAuthZResponseCached.toString());//cached
                    analyticsDataMap.put("cached", isAuthZResponseCached == null ? null : isAuthZResponseCached.toString());
                    String regCode = AccessEnabler.getConfigState().getRegistrationCode();
                    analyticsData.add(regCode);//regCode
                    analyticsDataMap.put("regCode", regCode);
                } else {
                    analyticsData.add("false");//authenticated
                    analyticsDataMap.put("authenticated", "false");
                    analyticsData.add(null);//mvpd
                    analyticsData.add(null);//authnGuid
                    analyticsData.add(null);//cached
                    analyticsData.add(null);//regCode
                }
                break;
            case 1:
                authenticationToken = AccessEnabler.getSessionManager().getAuthenticationToken(false);
                // Authorized is "true" only when the caller says authenticated and a token exists,
                // so isAuthenticated true with no stored token reports "false". This type adds six
                // slots: authorized, mvpd, GUID, cached, error code and detail.
                analyticsData.add(isAuthenticated && authenticationToken != null ? "true" : "false");//authorized
                analyticsDataMap.put("authorized", isAuthenticated && authenticationToken != null ? "true" : "false");
                analyticsData.add(AccessEnabler.getSessionManager().getMvpdId());//mvpd
                if (authenticationToken != null) {
                    tempTokenGuid = CryptoHttpUtils.hash(
                            authenticationToken.getSessionGuid(), "MD5");
                }
                analyticsData.add(tempTokenGuid);//athnGuid
                analyticsDataMap.put("authnGuid", tempTokenGuid);
                analyticsData.add(isAuthZResponseCached == null ? null : isAuthZResponseCached.toString());//cached
                analyticsData.add(analyticsEvent.getErrorCode());//error
                analyticsDataMap.put("error", analyticsEvent.getErrorCode());
                analyticsData.add(analyticsEvent.getErrorDetail());//detail
                analyticsDataMap.put("detail", analyticsEvent.getErrorDetail());
                break;
            case 2:
                analyticsData.add(AccessEnabler.getSessionManager().getMvpdId());//mvdpId
                break;
            case 3:
                LogInstrumentation.d(TAG, "Logout");
                analyticsData.add("true");//logout
                break;
            // Unknown types are only logged, and returning here means nothing is tracked or sent.
            default:
                LogInstrumentation.d(TAG, "Invalid event type.");
                return;
        }

        // Device type, client type and OS are appended after the type-specific slots for every
        // handled type; a type 2 event, for example, ends up as [mvpdId, deviceType, clientType,
        // os].
        analyticsData.add(AccessEnabler.getConfigState().getDeviceInfo().getDeviceType());
        analyticsData.add(AccessEnabler.getConfigState().getDeviceInfo().getClientType());
        analyticsData.add(AccessEnabler.getConfigState().getDeviceInfo().getOs());
        AccessEnablerContext.getInstance().trackEvent(analyticsEvent, analyticsData);

        if (AccessEnabler.amazonSsoEnabled) {
            Bundle data = new Bundle();
            // HashMap is Serializable, which putSerializable needs; this channel receives the map,
            // not the list.
            data.putSerializable("result", analyticsDataMap);
            AmazonServiceClient.getInstance().sendMessage(
                    17, data);
        }
    }
}
