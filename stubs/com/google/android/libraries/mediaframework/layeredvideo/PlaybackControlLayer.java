// Stand-in for the IMA media framework's playback control layer (com.google.android.libraries.mediaframework), which no registry serves: its fullscreen callback.
package com.google.android.libraries.mediaframework.layeredvideo;

public class PlaybackControlLayer {
    public interface FullscreenCallback {
        void onGoToFullscreen();

        void onReturnFromFullscreen();
    }
}
