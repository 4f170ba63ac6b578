/*
 * Supplies the destroy capability of the HLS playback state; destroy changes no state.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.state;

import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;

public class CanDestroyLpImpl implements HLSPlaybackbackState.CanDestroy {

    @Override
    public void destroy() {

    }
}
