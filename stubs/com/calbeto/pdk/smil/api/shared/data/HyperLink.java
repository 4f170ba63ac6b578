// Stand-in for the player SDK class HyperLink (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

import java.util.ArrayList;
import java.util.List;

public class HyperLink {
    public String alt;
    public String baseURL;
    public String href;
    public String target;
    public List<String> clickTrackingUrls = new ArrayList<String>();
}
