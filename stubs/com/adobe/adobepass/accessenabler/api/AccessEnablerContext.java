// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt; the requestor that the SDK was set up with.
package com.adobe.adobepass.accessenabler.api;

import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;
import java.util.List;

public class AccessEnablerContext {
    public final Requestor requestor = new Requestor();

    public static class Requestor {
        final List<Mvpd> mvpds = new ArrayList<>();

        public Mvpd getMvpd(String id) {
            for (Mvpd m : mvpds) {
                if (m.getId().equals(id)) {
                    return m;
                }
            }
            return null;
        }
    }
}
