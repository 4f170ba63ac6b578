/*
 * Loads or sets a release URL, and gets or sets whether native controls are used.
 */
package com.calbeto.pdk.player.api.shared;

import java.net.URL;

public interface PlayerPresenter {
    void loadReleaseUrl(URL url);

    void setReleaseUrl(URL url);

    boolean getUseNativeControls();

    void setUseNativeControls(boolean value);
}
