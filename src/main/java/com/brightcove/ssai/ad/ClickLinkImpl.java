/*
 * Holds one click link's type, id and URI in public mutable fields.
 */
package com.brightcove.ssai.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.URI;

public class ClickLinkImpl implements ClickLink {

    public URI uri;
    public String id;
    public ClickType type;

    public ClickLinkImpl(@NonNull ClickType type, String id, URI uri) {
        this.type = type;
        // A null or empty id is stored as the empty string so getId keeps its NonNull mark; the
        // URI is not checked.
        this.id = TextUtils.isEmpty(id) ? "" : id;
        this.uri = uri;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @NonNull
    @Override
    public String getId() {
        return id;
    }
}
