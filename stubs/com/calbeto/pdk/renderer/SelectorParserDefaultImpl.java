// Stand-in for the player SDK class SelectorParserDefaultImpl (outside code, not served).
package com.calbeto.pdk.renderer;

import com.calbeto.pdk.renderer.processes.managers.ClipManager;
import com.calbeto.pdk.renderer.processes.managers.TrackingManager;
import com.calbeto.pdk.smil.api.server.ParserSelector;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.google.inject.Inject;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the SMIL text into a DOM and hands it to the SMIL parser; a playlist marked in error
 * fails. The clip manager then parses the playlist's tracking data and each base clip's raw
 * values, the tracking manager its tracking URLs, and each base clip becomes a clip of the
 * playlist's timeline, at its index.
 */
public class SelectorParserDefaultImpl implements ISelectorParser {
    private final ParserSelector parserSelector;
    private final ClipManager clipManager;
    private final TrackingManager trackingManager = new TrackingManager();

    @Inject
    public SelectorParserDefaultImpl(ParserSelector parserSelector, ClipManager clipManager) {
        this.parserSelector = parserSelector;
        this.clipManager = clipManager;
    }

    @Override
    public void parseAsync(String xml, String releaseUrl, ICallback callback) {
        Playlist playlist;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            playlist = parserSelector.parse(document, releaseUrl);
        } catch (Exception e) {
            Playlist failed = new Playlist();
            failed.setError(true);
            callback.onFail(failed);
            return;
        }
        if (playlist == null || playlist.isError()) {
            callback.onFail(playlist);
            return;
        }
        clipManager.processPlayList(playlist);
        for (int i = 0; i < playlist.getBaseClips().size(); i++) {
            BaseClip baseClip = trackingManager.processBaseClip(clipManager.processBaseClip(playlist.getBaseClips().get(i)));
            Clip clip = new Clip();
            clip.setBaseClip(baseClip);
            clip.setURL(baseClip.getURL());
            clip.setStartTime(baseClip.getClipBegin());
            clip.setEndTime(baseClip.getClipEnd());
            clip.setLength(clip.getEndTime() - clip.getStartTime());
            clip.setClipIndex(i);
            playlist.addClip(clip);
        }
        callback.onComplete(playlist);
    }
}
