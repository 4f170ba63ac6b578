// Stand-in for part of Google Play services base (com.google.android.gms.common), whose served build takes androidx activities, not the support library ones that this app uses; an API that a client adds by its name.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
