// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks.adsession;

public final class AdSessionConfiguration {
    public final CreativeType creativeType;
    public final ImpressionType impressionType;
    public final Owner impressionOwner;
    public final Owner mediaEventsOwner;

    private AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner) {
        this.creativeType = creativeType; this.impressionType = impressionType;
        this.impressionOwner = impressionOwner; this.mediaEventsOwner = mediaEventsOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner);
    }
}
