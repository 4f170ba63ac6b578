// Stand-in for the player SDK class NameSpace (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

public class NameSpace {
    private final String prefix;
    private final String uri;

    public NameSpace(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }
}
