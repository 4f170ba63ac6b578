// Stand-in for the player SDK class Downloader (outside code, not served).
package com.calbeto.pdk.smil.service.impl.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;

/** Downloads a release's SMIL as text; a cancelled download throws CancellationException. */
class Downloader {
    interface CanCancel {
        void cancel();

        boolean isCanceled();
    }

    String get(URL url, CanCancel canCancel) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canCancel.isCanceled()) {
                    throw new CancellationException("download of " + url + " cancelled");
                }
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
