// Stand-in for the player SDK class BaseClipToClipCopier (outside code, not served).
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

/** Makes the Clip that customer events report from a playlist's base clip at an index; null when there is none. */
class BaseClipToClipCopier {
    Clip asClip(Playlist playlist, int clipIndex) {
        if (playlist == null || clipIndex < 0 || clipIndex >= playlist.getBaseClips().size()) {
            return null;
        }
        BaseClip baseClip = playlist.getBaseClips().get(clipIndex);
        Clip clip = new Clip();
        clip.setBaseClip(baseClip);
        clip.setURL(baseClip.getURL());
        clip.setStartTime(baseClip.getClipBegin());
        clip.setEndTime(baseClip.getClipEnd());
        clip.setLength(clip.getEndTime() - clip.getStartTime());
        clip.setClipIndex(clipIndex);
        return clip;
    }
}
