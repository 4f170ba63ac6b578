// Stand-in for the player SDK class ReleaseWarmer (outside code, not served).
package com.calbeto.pdk.release.api;

import java.net.URL;

public interface ReleaseWarmer {
    void warm(URL releaseURI);

    URL getReleaseURI();

    URL getOriginalReleaseURI();
}
