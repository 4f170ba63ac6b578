// Stand-in for the ad-request signal library that the rentario SDK bundles under shortened names (com.a.a.a), whose real class no registry serves: an ad service, not rebuilt; adds the client's name to a request URI.
package com.a.a.a;

import android.content.Context;
import android.net.Uri;

public class g {
    private final f client;

    public g(f client) {
        this.client = client;
    }

    public Uri a(Uri uri, Context context) throws h {
        return uri.buildUpon().appendQueryParameter("sdk", client.name).build();
    }
}
