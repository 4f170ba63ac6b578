package com.brightcove.iabparser.vmap;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.impl.XppBase;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Main class for <code>vmap:VMAP</code> document model. The flow is:
 * <p><code>main node (VMAP)</code> &raquo; <code>list of sub-classes</code></p>
 */
@Instrumented
public class VMAP extends XppBase {

    /**
     * List of <code>vmap:AdBreak</code>.
     */
    private final List<AdBreak> adBreakList = new ArrayList<>();
    /**
     * {@link Extensions}.
     */
    private Extensions extensions;
    /**
     * Version for VMAP.
     */
    private String version;
    /**
     * Document representation for VMAP in XML string.
     */
    private final String vmapXml;

    private static final String TAG = VMAP.class.getSimpleName();

    /**
     * Initialise an instance and parse the given document.
     *
     * @param vmapXml for the XML VMAP document
     * @throws XmlPullParserException for any parsing issue
     */
    public VMAP(final String vmapXml) throws XmlPullParserException {
        super(getParser(vmapXml));
        this.vmapXml = vmapXml;
    }

    /**
     * Get list of {@link AdBreak}.
     *
     * @return the adBreakList
     */
    public List<AdBreak> getAdBreakList() {
        return adBreakList;
    }

    /**
     * Get the {@link Extensions} for <code>vmap:VMAP</code>.
     *
     * @return the eXtensions
     */
    public Extensions getExtensions() {
        return extensions;
    }

    /**
     * Get the version for {@link VMAP}.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Get the VMAP XML document.
     *
     * @return the vmapXml
     */
    public String getVmapXml() {
        return vmapXml;
    }

    @Override
    public final void parse() throws XmlPullParserException {
        // parse() requires a parser that has not yet advanced; a reused or partly read parser is
        // rejected.
        if (xpp.getEventType() != XmlPullParser.START_DOCUMENT) {
            throwException("Document is not in start state.");
        }

        // Make sure root element is given.
        if (getNextElementEvent() == XmlPullParser.START_TAG) {
            String startTag = xpp.getName();
            if (!xpp.getName().equals("VMAP")) {
                throwException(String.format("Invalid <VMAP> document: did not start well. " +
                        "Expected <VMAP>, found: <%s>.", startTag));
            }
        } else {
            throwException("Invalid <VMAP> document: did not start well.");
        }

        // Each of the root's attributes is read; version is expected, any other attribute is
        // reported as unexpected.
        String name;
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            name = xpp.getAttributeName(i);
            String value = xpp.getAttributeValue(i);
            if (!name.equals("version")) {
                processUnexpectedAttribute(name);
            } else {
                version = value;
                // Other versions only log a warning unless strict.
                if (!(value.equals("1.0") || value.equals("1.0.1"))) {
                    String message = String.format("Unexpected version: %s", value);
                    LogInstrumentation.w(TAG, message);
                    if (strict) {
                        throwException(message);
                    }
                }
            }
        }

        int eventType;
        // Reads the root's children until END_DOCUMENT. An END_TAG at this level is handed to
        // finish as the VMAP closing tag.
        do {
            eventType = getNextElementEvent();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    switch (name) {
                        case "Extensions":
                            extensions = getElement(name, Extensions.class, extensions);
                            break;
                        case "AdBreak":
                            // AdBreak may repeat, so it goes through the list variant instead of
                            // getElement.
                            processInlineElementList(name, AdBreak.class, adBreakList);
                            break;
                        default:
                            processUnexpectedElement(name);
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    finish(eventType, "VMAP");
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                default:
                    // Any event other than start tag, end tag or end of document aborts parsing.
                    throwException("Unsupported parsing event encountered.");
                    break;
            }
        } while (eventType != XmlPullParser.END_DOCUMENT);
    }
}
