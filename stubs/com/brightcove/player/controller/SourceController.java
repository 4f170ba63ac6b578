// Stand-in for the Brightcove player SDK (served by no registry): holds the source selector of a video
// view.
package com.brightcove.player.controller;

public class SourceController {
    private SourceSelector sourceSelector = new HlsSourceSelector();

    public SourceSelector getSourceSelector() {
        return sourceSelector;
    }

    public void setSourceSelector(SourceSelector sourceSelector) {
        this.sourceSelector = sourceSelector;
    }
}
