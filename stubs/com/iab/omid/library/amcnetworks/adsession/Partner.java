// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks.adsession;

public final class Partner {
    public final String name;
    public final String version;

    private Partner(String name, String version) { this.name = name; this.version = version; }

    public static Partner createPartner(String name, String version) { return new Partner(name, version); }
}
