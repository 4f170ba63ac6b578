// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt; the callbacks that the SDK makes to the app.
package com.adobe.adobepass.accessenabler.api;

import com.adobe.adobepass.accessenabler.api.callback.model.ApiError;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;

public interface IAccessEnablerDelegate {
    void setRequestorComplete(int status);

    void setAuthenticationStatus(int status, String errorCode);

    void setToken(String token, String resourceId);

    void tokenRequestFailed(String resourceId, String errorCode, String errorDescription);

    void selectedProvider(Mvpd mvpd);

    void displayProviderDialog(ArrayList<Mvpd> mvpds);

    void navigateToUrl(String url);

    void sendTrackingData(Event event, ArrayList<String> data);

    void setMetadataStatus(MetadataKey key, MetadataStatus result);

    void preauthorizedResources(ArrayList<String> resources);

    /** A notice, warning or error of the SDK; this stand-in raises none. */
    default void status(ApiError status) {
    }
}
