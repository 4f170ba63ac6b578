// Stand-in for the player SDK class SelectorParserDefaultImpl (outside code, not served).
package com.calbeto.pdk.renderer;

import com.calbeto.pdk.smil.api.server.ParserSelector;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.google.inject.Inject;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads the SMIL text into a DOM and hands it to the SMIL parser; a playlist marked in error fails. */
public class SelectorParserDefaultImpl implements ISelectorParser {
    private final ParserSelector parserSelector;

    @Inject
    public SelectorParserDefaultImpl(ParserSelector parserSelector) {
        this.parserSelector = parserSelector;
    }

    @Override
    public void parseAsync(String xml, String releaseUrl, ICallback callback) {
        Playlist playlist;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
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
        } else {
            callback.onComplete(playlist);
        }
    }
}
