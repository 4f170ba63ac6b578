// Stand-in for the player SDK class BitmapLoaderPayload (outside code, not served).
package com.calbeto.pdk.warming.view.impl.android;

import android.graphics.Bitmap;

class BitmapLoaderPayload {
    private final Bitmap bitmap;
    private final Throwable failure;

    BitmapLoaderPayload(Bitmap bitmap, Throwable failure) {
        this.bitmap = bitmap;
        this.failure = failure;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    Throwable getFailure() {
        return failure;
    }
}
