/*
 * Adds nothing to ChapterMonitorDefaultImpl; its injectable constructor passes the content
 * sequencer and playlist info straight to the base class.
 */
package com.calbeto.pdk.chapters.impl.core;

import com.calbeto.pdk.chapters.api.AdMonitor;
import com.calbeto.pdk.contentsequencer.api.ContentSequencer;
import com.calbeto.pdk.state.api.HasPlaylistInfo;

import javax.inject.Inject;

/**
 * Default implementation of the AdMonitor
 *
 */
public class AdMonitorImpl extends ChapterMonitorDefaultImpl implements AdMonitor {

    @Inject
    public AdMonitorImpl(ContentSequencer contentSequencer, HasPlaylistInfo hasPlaylistInfo) {
        super(contentSequencer, hasPlaylistInfo);
    }

}
