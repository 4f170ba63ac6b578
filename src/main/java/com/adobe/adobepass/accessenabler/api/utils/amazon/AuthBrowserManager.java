package com.adobe.adobepass.accessenabler.api.utils.amazon;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.webkit.CookieManager;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.utils.AuthCallback;
import com.adobe.adobepass.accessenabler.services.individualization.DeviceIdentity;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends authentication and cookie requests to AmazonServiceClient. Replies come back through
 * messenger to ResponseHandler, which routes them to the stored callback.
 */
public class AuthBrowserManager {

	/**
	 * Class instance
	 */
	public static AuthBrowserManager instance;

	/**
	 * Authentication callback
	 */
	public AuthCallback callback;

	/**
	 * Response handler
	 */
	public ResponseHandler handler;

	/**
	 * Messenger
	 */
	public Messenger messenger;

	/**
	 * Amazon service client
	 */
	public AmazonServiceClient service;

	/**
	 * Creates a new Authentication Browser manager instance.
	 */
	public AuthBrowserManager() {
		// ResponseHandler binds to the main looper, so all replies and callbacks run on the main
		// thread.
		handler = new ResponseHandler();
		messenger = new Messenger(handler);
		service = AmazonServiceClient.getInstance();
	}

	/**
	 * Returns the current class instance or initializes a new one.
	 *
	 * @return current class instance
	 */
	public static synchronized AuthBrowserManager getInstance() {
		if (instance == null) {
			instance = new AuthBrowserManager();
		}
		return instance;
	}

    /**
     * Requests the cookies of every cookie URL.
     *
     * @return an empty map
     */
    public Map<String, String> loadUrls() {
        // The map is never filled. Cookie replies arrive later as message 4 and are applied by
        // setCookies.
        Map<String, String> urls = new HashMap<String, String>();

        for (String url : AccessEnabler.getCookieUrls()) {
            Bundle data = new Bundle();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                data.putString("url", "https://" + url);
            } else {
                data.putString("url", url);
            }
            // Request code 4 matches the cookie case in ResponseHandler.
            service.sendRequest(4, data, messenger);
        }

        return urls;
    }

	/**
	 * Executes user authentication.
	 *
	 * @param authUri Authentication URI
	 * @param completeUri Complete URI
     * @param isPassive Passive authentication
	 * @param callback Authentication callback
	 */
	public void authenticate(Uri authUri, Uri completeUri, boolean isPassive, AuthCallback callback) {
		Bundle data = new Bundle();
		data.putString("authUri", authUri.toString());
		data.putString("userAgentExtraParameters", DeviceIdentity.userAgent);

        // Set the authentication redirection destination based on the authentication type.
        if (isPassive) {
            // The passive flow completes at the redirect_url query parameter of authUri. This is
            // null when that parameter is absent.
            data.putString("authCompleteUri", authUri.getQueryParameter("redirect_url"));
        } else {
            data.putString("authCompleteUri", "adobepass://android.app");
        }

		// Only one callback is kept. A later authenticate call replaces it, and any pending reply
		// then goes to the newer one.
		this.callback = callback;

		// Codes 3 and 2 match the passive and regular cases in ResponseHandler.
		if (isPassive) {
			service.sendRequest(3, data, messenger);
		} else {
			service.sendRequest(2, data, messenger);
		}
	}

    /**
     * Sets the given cookies for every cookie URL.
     *
     * @param value Cookie value
     */
    public final void setCookies(String value) {
        if (value == null) {
		    return;
		}

        CookieManager cm = CookieManager.getInstance();
        // Session cookies are cleared first. Then every ";"-separated cookie is trimmed and set on
        // each cookie URL, e.g. "a=1; b=2" sets "a=1" and "b=2".
        cm.removeSessionCookie();
        for (String mvpd : AccessEnabler.getCookieUrls()) {
            String[] cookies = value.split(";");
            for (String cookie : cookies) {
                cm.setCookie(mvpd, cookie.trim());
            }
        }
    }

    /**
	 * Response handler
	 */
	@Instrumented
	public class ResponseHandler extends Handler {

		/**
		 * Creates a new response handler instance.
		 */
		public ResponseHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// The callback is read when the message arrives, so the most recently stored callback
			// gets the reply.
			AuthCallback callback = AuthBrowserManager.this.callback;
			switch (msg.what) {
				case 1:
					// Nothing to do for this message.
					break;
				case 4:
					String value = data.getString("cookie");
					AuthBrowserManager.this.setCookies(value);
					break;
				case 3:
					LogInstrumentation.d("AuthBrowserAFTV", "Passive authentication");
					// Passive authentication continues with the regular result handling.
				case 2:
					LogInstrumentation.d("AuthBrowserAFTV", "Starting authentication");

                    // Validate the authentication results
                    String result = data.getString("result");
                    LogInstrumentation.d("AuthBrowserAFTV", "Authentication result :" + result);

                    // A missing result fires no callback. Any value other than the three known
                    // results counts as a failure.
                    if (result != null) {
                        switch (result) {
                            case "success":
                                // Cookie requests are sent before onComplete, but the cookies
                                // themselves are set later, when their replies arrive.
                                AuthBrowserManager.this.loadUrls();
                                callback.onComplete();
                                break;
                            case "failure":
                                callback.onFailed();
                                break;
                            case "onCancelled":
                                callback.onCanceled(true);
                                break;
                            default:
                                callback.onFailed();
                                break;
                        }
                    }
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}

}
