// Stand-in for the player SDK class DownloadUtil (outside code, not served).
package com.calbeto.pdk.util.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Downloads a URL's body as text. */
class DownloadUtil {
    String download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
