// Stand-in for the Brightcove player SDK (served by no registry): receives the text frames of the
// stream's timed metadata with the playhead they came at.
package com.brightcove.player.metadata;

public interface TextInformationFrameListener {
    TextInformationFrameListener DISABLED = (frame, playhead) -> { };

    void onTextInformationFrame(TextInformationFrame frame, long playhead);
}
