// Stand-in for the Brightcove player SDK (served by no registry): a text frame of the stream's timed
// metadata (ID3 TXXX/TIT2 ...).
package com.brightcove.player.metadata;

public class TextInformationFrame {
    public final String id;
    public final String description;
    public final String value;

    public TextInformationFrame(String id, String description, String value) {
        this.id = id;
        this.description = description;
        this.value = value;
    }
}
