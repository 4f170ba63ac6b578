// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; a failed stream service call.
package com.rentario.android.net;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
