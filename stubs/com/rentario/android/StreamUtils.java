// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; request parameters, JSON fields and tracking pings.
package com.rentario.android;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

class StreamUtils {
    static String buildRequestParameters(SessionContext context, Map<String, String> parameters, boolean includeApplication) throws Exception {
        StringBuilder sb = new StringBuilder("application_key=").append(URLEncoder.encode(context.applicationKey, "UTF-8"));
        if (parameters != null) {
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                sb.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    static URL urlFromJson(String key, JSONObject json) {
        String value = json.optString(key, null);
        try {
            return value != null && !value.isEmpty() ? new URL(value) : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    static String subtitlesFromJson(JSONObject json) {
        return json.optString("subtitles", null);
    }

    static void pingUrls(Object trackingContext, List<String> urls) {
        if (urls != null && trackingContext instanceof Session) {
            for (String url : urls) {
                ((Session) trackingContext).pingTrackingURLs(url);
            }
        }
    }

    static void pingUrl(final String url, SessionContext context, Map<String, String> trackingParameters) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    // a lost ping is not reported
                }
            }
        }).start();
    }

    static void releaseTracking(Object trackingContext) {
        if (trackingContext instanceof Session) {
            ((Session) trackingContext).destroyPreRollStream();
        }
    }
}
