// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks.adsession;

import java.util.List;

public final class AdSessionContext {
    public final Partner partner;
    public final String omidJsScript;
    public final List<VerificationScriptResource> resources;
    public final String customReferenceData;

    private AdSessionContext(Partner partner, String omidJsScript, List<VerificationScriptResource> resources, String customReferenceData) {
        this.partner = partner; this.omidJsScript = omidJsScript; this.resources = resources; this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScript,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        return new AdSessionContext(partner, omidJsScript, resources, customReferenceData);
    }
}
