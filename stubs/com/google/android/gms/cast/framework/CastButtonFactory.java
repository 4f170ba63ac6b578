// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; it shows the route button (the AndroidX one only while a device is found).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

public final class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public static void setUpMediaRouteButton(Context context, androidx.mediarouter.app.MediaRouteButton button) {
        boolean found = CastContext.getSharedInstance(context).getCastState() != CastState.NO_DEVICES_AVAILABLE;
        button.setVisibility(found ? View.VISIBLE : View.GONE);
    }
}
