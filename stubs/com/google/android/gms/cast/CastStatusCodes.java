// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; status codes and their names.
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int CANCELED = 2002;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS: return "SUCCESS";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case CANCELED: return "CANCELED";
            default: return "UNKNOWN_ERROR_CODE(" + statusCode + ")";
        }
    }
}
