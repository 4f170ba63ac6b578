// Stand-in for the ad-request signal library that the rentario SDK bundles under shortened names (com.a.a.a), whose real class no registry serves: an ad service, not rebuilt; the signal client.
package com.a.a.a;

import android.content.Context;

public class f {
    final String name;

    private f(String name) {
        this.name = name;
    }

    public static f a(String name, Context context) {
        return new f(name);
    }
}
