// Stand-in for the player SDK class Meta (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

public class Meta {
    private final String name;
    private final String content;

    public Meta(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
