// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; a beacon sent every interval seconds.
package com.rentario.android.stream;

public class Heartbeat {
    public final String url;
    public final long interval;

    public Heartbeat(String url, long interval) {
        this.url = url;
        this.interval = interval;
    }
}
