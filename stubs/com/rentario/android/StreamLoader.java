// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; loads a stream's info and ad schedule as JSON and sends beacons.
package com.rentario.android;

import com.rentario.android.net.ApiException;
import com.rentario.android.net.RequestException;
import com.rentario.android.stream.AdSchedule;
import com.rentario.android.stream.StreamInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StreamLoader {
    static StreamInfo loadStreamInfo(String url) throws ApiException {
        try {
            return StreamInfo.fromJson(new JSONObject(get(url)));
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiException(e.getMessage());
        }
    }

    static AdSchedule loadAdSchedule(String url, Stream.Type type) throws ApiException {
        try {
            return AdSchedule.fromJson(new JSONObject(get(url)));
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiException(e.getMessage());
        }
    }

    static void sendBeacon(String url) throws RequestException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            int code = c.getResponseCode();
            c.disconnect();
            if (code >= 400) {
                throw new RequestException("Beacon refused: " + code);
            }
        } catch (java.io.IOException e) {
            throw new RequestException(e.getMessage());
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            throw new ApiException("Received error: " + c.getResponseCode() + " for " + url);
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
