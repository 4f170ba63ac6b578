// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; the stream's load callbacks.
package com.rentario.android;

public interface OnStreamLoadedListener {
    void streamLoaded();

    void streamFailed(String message);

    void streamExpired(String message);
}
