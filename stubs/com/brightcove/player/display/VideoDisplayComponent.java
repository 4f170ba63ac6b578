// Stand-in for the Brightcove player SDK (served by no registry): the part of a video view that plays
// the stream.
package com.brightcove.player.display;

import com.brightcove.player.metadata.TextInformationFrameListener;

public abstract class VideoDisplayComponent {
    protected TextInformationFrameListener textInformationFrameListener = TextInformationFrameListener.DISABLED;

    public abstract long getPlayerCurrentPosition();

    public abstract boolean isPlaying();

    public abstract void destroyPlayer();

    public void setTextInformationFrameListener(TextInformationFrameListener listener) {
        this.textInformationFrameListener = listener == null ? TextInformationFrameListener.DISABLED : listener;
    }
}
