/*
 * Returns the platform's default web view user agent for the given context, using
 * WebSettings.getDefaultUserAgent.
 */
package com.adobe.adobepass.accessenabler.services.network;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentProvider {

    public Context context;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    public String getUserAgent() {
        return WebSettings.getDefaultUserAgent(context);
    }
}
