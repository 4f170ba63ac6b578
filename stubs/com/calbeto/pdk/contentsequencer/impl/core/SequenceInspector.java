// Stand-in for the player SDK class SequenceInspector (outside code, not served).
package com.calbeto.pdk.contentsequencer.impl.core;

import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.Sequence;
import com.calbeto.pdk.contentsequencer.api.data.Track;

/** Measures a sequence: its duration is the latest absolute end of its contents. */
class SequenceInspector {
    SequenceInspectorReport inspect(Sequence sequence) {
        long duration = 0;
        boolean needsAdjust = false;
        for (Track track : sequence.getTracks()) {
            for (Content content : track.getContents()) {
                duration = Math.max(duration, content.getAbsoluteEndTime());
                needsAdjust |= content.isEndTimeNeedsDurationAdjust();
            }
        }
        return new SequenceInspectorReport(duration, needsAdjust);
    }
}
