// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; a failed beacon request.
package com.rentario.android.net;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
