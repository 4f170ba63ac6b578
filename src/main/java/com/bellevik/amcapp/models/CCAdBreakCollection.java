/*
 * Holds a list of CCAdBreak objects; the constructor and setter store the given list itself,
 * without copying it.
 */
package com.bellevik.amcapp.models;

import java.util.List;

public class CCAdBreakCollection {
    private List<CCAdBreak> adBreaks;

    public List<CCAdBreak> getAdBreaks() {
        return adBreaks;
    }

    public void setAdBreaks(List<CCAdBreak> adBreaks) {
        this.adBreaks = adBreaks;
    }

    public CCAdBreakCollection(List<CCAdBreak> adBreaks) {
        this.adBreaks = adBreaks;
    }
}
