// Stand-in for the player SDK class SequenceInspectorReport (outside code, not served).
package com.calbeto.pdk.contentsequencer.impl.core;

class SequenceInspectorReport {
    private final long sequenceDuration;
    private final boolean endTimeNeedsDurationAdjust;

    SequenceInspectorReport(long sequenceDuration, boolean endTimeNeedsDurationAdjust) {
        this.sequenceDuration = sequenceDuration;
        this.endTimeNeedsDurationAdjust = endTimeNeedsDurationAdjust;
    }

    long getSequenceDuration() {
        return sequenceDuration;
    }

    boolean endTimeNeedsDurationAdjust() {
        return endTimeNeedsDurationAdjust;
    }
}
