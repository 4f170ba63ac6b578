/*
 * Describes one program guide entry with a start time, a title, a subtitle and a list of segments.
 */
package com.dravetec.core.epg;

import java.util.List;

public class EpgEntry {

    public final Long startTimeMillis;
    public final String title;
    public final String subtitle;
    public final List<EpgProgram> segments;

    public EpgEntry(Long startTimeMillis, String title, String subtitle, List<? extends EpgProgram> segments) {
        this.startTimeMillis = startTimeMillis;
        this.title = title;
        this.subtitle = subtitle;
        // The unchecked cast stores a list of any EpgProgram subtype as it is, without copying it.
        this.segments = (List<EpgProgram>) segments;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }
}
