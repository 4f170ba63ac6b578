// Stand-in for part of Google Play services base (com.google.android.gms.common), whose served build takes androidx activities, not the support library ones that this app uses; an image by its URL.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
