// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; an error that the receiver reports for a request.
package com.google.android.gms.cast;

public class MediaError {
    private final String reason;

    public MediaError(String reason) {
        this.reason = reason;
    }

    public String getReason() { return reason; }

    @Override
    public String toString() { return "MediaError(" + reason + ")"; }
}
