// Stand-in for the player SDK class AdvertiserImplementation (outside code, not served).
package com.calbeto.pdk.ads.api;

import android.widget.FrameLayout;

import com.calbeto.adk.lifecycle.HasLifecycle;

/** An ad plugin as the Android player uses it. */
public interface AdvertiserImplementation extends AdvertiserImplementationShared, HasAdMediaPlayerControl, HasLifecycle {
    void setParentView(FrameLayout parentView);
}
