/*
 * Parses a small SMIL document whose switch holds two video elements, and checks that the first
 * becomes the playlist's clip and the second becomes its failover clip. The XML is indented, so
 * whitespace text nodes sit between the elements of the switch. The test shows that these nodes do
 * not change which video counts as the primary. The Robolectric runner lets the Android logger
 * implementation run on the JVM.
 */
package com.calbeto.pdk.smil.impl.server;

import com.calbeto.pdk.smil.android.SmilParserLoggerAndroidImpl;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParserSelectorSMILImplTest {

    @Test
    public void anIndentedFailoverSwitchGivesTheClipAndItsFailover() throws Exception {
        String smil = "<smil xmlns=\"http://www.w3.org/2005/SMIL21/Language\">\n"
                + "  <body>\n"
                + "    <switch>\n"
                + "      <video src=\"http://media.example/e1.mp4\"/>\n"
                + "      <video src=\"http://backup.example/e1.mp4\"/>\n"
                + "    </switch>\n"
                + "  </body>\n"
                + "</smil>\n";
        // The DOM comes from the JDK's default builder factory, and the second argument is the
        // release URL that the playlist belongs to.
        Playlist playlist = new ParserSelectorSMILImpl(new SmilParserLoggerAndroidImpl()).parse(
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(smil))),
                "http://release.example/e1");

        BaseClip clip = playlist.getBaseClips().get(0);
        assertEquals("http://media.example/e1.mp4", clip.getURL());
        // Index 0 is the only failover here, and it is the second video of the switch.
        assertEquals("http://backup.example/e1.mp4", clip.getFailOverClips().get(0).getURL());
    }
}
