// Stand-in for the player SDK class UrlDecoderJava (outside code, not served).
package com.calbeto.pdk.renderer.processes.managers.decoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Decodes URL-encoded text with java.net.URLDecoder. */
public class UrlDecoderJava implements IUrlDecoder {
    @Override
    public String decodeComponent(String value) {
        return decode(value);
    }

    @Override
    public String decodeQueryString(String value) {
        return decode(value);
    }

    private static String decode(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
