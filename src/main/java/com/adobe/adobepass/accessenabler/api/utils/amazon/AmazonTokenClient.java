/*
 * Asks a remote service for a token over Android messaging and hands the reply to a callback.
 * requestToken stores the callback in a static field and sends request code 15 with the shared
 * reply Messenger. MessageHandler receives code 15, stores the result string and calls the stored
 * callback. All state is static, so a second request made before a reply replaces the first
 * callback.
 */
package com.adobe.adobepass.accessenabler.api.utils.amazon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

public class AmazonTokenClient {
    public static AmazonTokenClient instance;
    public static AmazonServiceClient service;
    public static TokenCallback callback;
    public static Messenger messenger;
    public static String token;

    public static abstract class TokenCallback {
        public abstract void onToken(String token);
    }

    public static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            switch (message.what) {
                case 1:
                    // Nothing to do for this message.
                    break;
                case 15:
                    AmazonTokenClient.setToken(data.getString("result"));
                    AmazonTokenClient.getCallback().onToken(AmazonTokenClient.getToken());
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }

    public AmazonTokenClient() {
        AmazonTokenClient.service = AmazonServiceClient.getInstance();
    }

    public static synchronized AmazonTokenClient getInstance() {
        if (AmazonTokenClient.instance == null) {
            AmazonTokenClient.instance = new AmazonTokenClient();
        }
        return AmazonTokenClient.instance;
    }

    public static String getToken() {
        return token;
    }

    public static String setToken(String token) {
        AmazonTokenClient.token = token;
        return token;
    }

    public static TokenCallback getCallback() {
        return callback;
    }

    public String requestToken(TokenCallback callback) {
        AmazonTokenClient.callback = callback;
        service.sendRequest(15, new Bundle(), messenger);
        // Returns the token from an earlier reply, not from this request, because the answer
        // arrives later on the handler; it is null before any reply has come.
        return token;
    }

    static {
        // The Handler is built with its no-argument constructor when the class loads, so it uses
        // the Looper of whichever thread loads the class.
        AmazonTokenClient.messenger = new Messenger(new MessageHandler());
    }
}
