/*
 * Turns each AccessEnabler callback into a Bundle tagged with an op_code and sends it as a Message
 * to the handler given at construction. No callback does work itself. Each one copies its
 * arguments under fixed keys such as "status", "err_code", "resource_id" or "url", so the receiver
 * must read the same keys for each op code. The handler's looper then delivers the messages in the
 * order they were queued.
 */
package com.bellevik.amcapp.managers.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Hands each AccessEnabler callback to the handler as a message whose "op_code" is the index of
 * its handler in AuthenticationManager, so every callback is handled on the handler's thread.
 */
public class AccessEnablerDelegate implements IAccessEnablerDelegate {

    /**
     * These values travel as op_code and are the only thing that tells the callbacks apart, so
     * each must stay distinct and match what the receiver expects.
     */
    private static final int SET_REQUESTOR_COMPLETE = 0;
    private static final int SET_AUTHN_STATUS = 1;
    private static final int SET_TOKEN = 2;
    private static final int TOKEN_REQUEST_FAILED = 3;
    private static final int SELECTED_PROVIDER = 4;
    private static final int DISPLAY_PROVIDER_DIALOG = 5;
    private static final int NAVIGATE_TO_URL = 6;
    private static final int SEND_TRACKING_DATA = 7;
    private static final int SET_METADATA_STATUS = 8;
    private static final int PREAUTHORIZED_RESOURCES = 9;

    private final Handler handler;

    public AccessEnablerDelegate(Handler handler) {
        this.handler = handler;
    }

    /**
     * Every message starts from this bundle, so op_code is always present.
     */
    private Bundle bundle(int opCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", opCode);
        return bundle;
    }

    private void send(Bundle bundle) {
        // obtainMessage takes a message from the shared pool that is already targeted at this
        // handler, and sendMessage queues it on the handler's looper.
        Message message = handler.obtainMessage();
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void setRequestorComplete(int status) {
        Bundle bundle = bundle(SET_REQUESTOR_COMPLETE);
        bundle.putInt("status", status);
        send(bundle);
    }

    @Override
    public void setAuthenticationStatus(int status, String errorCode) {
        Bundle bundle = bundle(SET_AUTHN_STATUS);
        bundle.putInt("status", status);
        bundle.putString("err_code", errorCode);
        send(bundle);
    }

    @Override
    public void setToken(String token, String resourceId) {
        Bundle bundle = bundle(SET_TOKEN);
        bundle.putString("token", token);
        bundle.putString("resource_id", resourceId);
        send(bundle);
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        Bundle bundle = bundle(TOKEN_REQUEST_FAILED);
        bundle.putString("resource_id", resourceId);
        bundle.putString("err_code", errorCode);
        bundle.putString("err_description", errorDescription);
        send(bundle);
    }

    @Override
    public void selectedProvider(Mvpd mvpd) {
        Bundle bundle = bundle(SELECTED_PROVIDER);
        // A null provider is passed on as a null mvpd_id rather than failing.
        bundle.putString("mvpd_id", mvpd != null ? mvpd.getId() : null);
        send(bundle);
    }

    @Override
    public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
        ArrayList<String> mvpdData = new ArrayList<>();
        for (Mvpd mvpd : mvpds) {
            try {
                mvpdData.add(mvpd.serialize());
            } catch (IOException e) {
                // a provider that can't be serialized is left out of the list
            }
        }
        Bundle bundle = bundle(DISPLAY_PROVIDER_DIALOG);
        // Only providers that serialized are in the list, so the count in "message" can be lower
        // than the number received.
        bundle.putString("message", "displayProviderDialog: " + mvpdData.size() + " providers");
        bundle.putStringArrayList("mvpd_data", mvpdData);
        send(bundle);
    }

    @Override
    public void navigateToUrl(String url) {
        Bundle bundle = bundle(NAVIGATE_TO_URL);
        bundle.putString("message", "navigateToUrl: " + url);
        // The URL is sent twice: inside the readable "message" text and on its own under "url".
        bundle.putString("url", url);
        send(bundle);
    }

    @Override
    public void sendTrackingData(Event event, ArrayList<String> data) {
        Bundle bundle = bundle(SEND_TRACKING_DATA);
        // Only the event's type number is sent, not the Event object.
        bundle.putInt("event_type", event.getType());
        bundle.putStringArrayList("event_data", data);
        send(bundle);
    }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus result) {
        Bundle bundle = bundle(SET_METADATA_STATUS);
        bundle.putSerializable("key", key);
        bundle.putSerializable("result", result);
        send(bundle);
    }

    @Override
    public void preauthorizedResources(ArrayList<String> resources) {
        Bundle bundle = bundle(PREAUTHORIZED_RESOURCES);
        bundle.putStringArrayList("resources", resources);
        send(bundle);
    }
}
