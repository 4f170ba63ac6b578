// Stand-in for the player SDK class JSONLoader (outside code, not served).
package com.calbeto.service.json.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads a URL's body as text. */
class JSONLoader {
    String loadJSON(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
