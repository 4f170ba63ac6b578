// Stand-in for the IMA media framework's ExoPlayer wrapper (com.google.android.libraries.mediaframework), which no registry serves: its playback listener.
package com.google.android.libraries.mediaframework.exoplayerextensions;

public class ExoplayerWrapper {
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }
}
