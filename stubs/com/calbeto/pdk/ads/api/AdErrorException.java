// Stand-in for the player SDK class AdErrorException (outside code, not served).
package com.calbeto.pdk.ads.api;

public class AdErrorException extends Exception {
    public AdErrorException(String message) {
        super(message);
    }

    public AdErrorException(Throwable cause) {
        super(cause);
    }
}
