// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks.adsession;

public enum CreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }
