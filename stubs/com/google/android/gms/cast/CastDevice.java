// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; a receiver device by its name.
package com.google.android.gms.cast;

public class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    // the device is known by its name alone: the run that names it gives no model or firmware
    public String getDeviceId() {
        return friendlyName;
    }

    public String getModelName() {
        return null;
    }

    public String getDeviceVersion() {
        return null;
    }
}
