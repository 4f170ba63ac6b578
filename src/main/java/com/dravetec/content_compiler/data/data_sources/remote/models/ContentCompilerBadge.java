/*
 * Immutable badge model with icon, title, type and url strings, each bound by Gson to the JSON key
 * of the same name.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models;

import com.google.gson.annotations.SerializedName;

public final class ContentCompilerBadge {

    @SerializedName("icon")
    private final String icon;

    @SerializedName("title")
    private final String title;

    @SerializedName("type")
    private final String type;

    @SerializedName("url")
    private final String url;

    /**
     * Arguments come as type, title, icon, url, which is not the field order, so positional
     * callers must follow this signature and not the declarations.
     */
    public ContentCompilerBadge(String type, String title, String icon, String url) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }
}
