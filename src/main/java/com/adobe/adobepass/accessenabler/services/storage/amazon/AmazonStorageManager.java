/*
 * Keeps per-requestor client application data in the inherited storage and bucket maps and mirrors
 * the storage map to a MessengerAuthStorage, each of whose calls blocks until a remote service
 * replies or a timeout passes. Client entries are keyed by the SHA-1 hash of the client id taken
 * from the requestor string, and are stored as the application's string form. If no client id can
 * be taken, the save, remove and get methods return early. saveStorage pushes the storage map out,
 * and loadStorage pulls it back under one fixed key.
 */
package com.adobe.adobepass.accessenabler.services.storage.amazon;

import android.content.Context;

import com.adobe.adobepass.accessenabler.models.PassApplication;
import com.adobe.adobepass.accessenabler.services.storage.PassStorage;
import com.adobe.adobepass.accessenabler.utils.CryptoHttpUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class AmazonStorageManager extends PassStorage {

    public MessengerAuthStorage memoryStorage;
    public AmazonStorageManager(Context context) {
        memoryStorage = new MessengerAuthStorage(context);
        setStorageMap(new HashMap<>());
        setBucketMap(new HashMap<>());
    }

    @Override
    public void saveClientInfo(final String requestor, final PassApplication app) {
        // The requestor argument only supplies the client id; the bucket written below is picked
        // by currentRequestor's id, so the two can refer to different requestors.
        final String clientId = CryptoHttpUtils.getClientId(requestor);
        if (clientId == null) {
            return;
        }
        String hashedClientId = CryptoHttpUtils.hash(clientId, "SHA-1");

        Map<String, Object> requestorBucket = getBucket(currentRequestor.getId());
        requestorBucket.put(hashedClientId, app.toString());
        saveStorage();
    }

    @Override
    public void saveStorage() {
        Map requestorBucket = getStorageMap();
        // Every value is sent under the same key "requestorBucket", as one blocking remote put per
        // entry, so the remote store keeps the value visited last; an empty map sends nothing.
        for (Object appData : requestorBucket.keySet()) {
            memoryStorage.put("requestorBucket", requestorBucket.get(appData));
        }
    }

    @Override
    public void clearAll() {
        LogInstrumentation.d("AFTVStorageManager", "Clear all called");
        setStorageMap(new HashMap<>());
        setBucketMap(new HashMap<>());
        memoryStorage.clear();
    }

    @Override
    public void removeClientInfo(String requestor) {
        final String clientId = CryptoHttpUtils.getClientId(requestor);
        if (clientId == null) {
            return;
        }
        String hashedClientId = CryptoHttpUtils.hash(clientId, "SHA-1");

        PassApplication passApp = (PassApplication) memoryStorage.remove(hashedClientId);
        Map<String, Object> requestorBucket = getBucket(currentRequestor.getId());
        requestorBucket.remove(hashedClientId);
        saveStorage();
    }

    @Override
    public void importStorage() {
        LogInstrumentation.d("AFTVStorageManager", "importStorage");
        loadStorage();
    }

    @Override
    public void loadStorage() {
        Map requestorBucket = getStorageMap();
        // Mirrors the fixed key used by saveStorage: one blocking remote get, and if that times
        // out, whatever the local cache already held for the key (possibly null) is placed in the
        // map.
        requestorBucket.put("requestorBucket", memoryStorage.get("requestorBucket"));
    }

    @Override
    public PassApplication getClientInfo(String requestor) {
        final String clientId = CryptoHttpUtils.getClientId(requestor);
        if (clientId == null) {
            return null;
        }
        String hashedClientId = CryptoHttpUtils.hash(clientId, "SHA-1");

        Map<String, Object> requestorBucket = getBucket(currentRequestor.getId());
        Object result = requestorBucket.get(hashedClientId);
        // Entries are saved as app.toString(), so only a String is parsed back; a missing key or
        // any other stored type yields null.
        if (result instanceof String) {
            return PassApplication.getContent((String) result);
        }
        return null;
    }

}
