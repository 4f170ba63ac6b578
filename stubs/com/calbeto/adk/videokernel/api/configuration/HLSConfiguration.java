// Stand-in for the player SDK class HLSConfiguration (outside code, not served).
package com.calbeto.adk.videokernel.api.configuration;

/** Settings of the HLS player. */
public class HLSConfiguration {
    private boolean dropFrames;
    private String license;
    private boolean logEnabled;
    private int maxBitrate;
    private boolean useBufferingWhenStarting;
    private boolean useMultiThread;
    private int videoAccelerationMode;
    private int videoQuality;

    public void setDropFrames(boolean dropFrames) {
        this.dropFrames = dropFrames;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setUseBufferingWhenStarting(boolean useBufferingWhenStarting) {
        this.useBufferingWhenStarting = useBufferingWhenStarting;
    }

    public void setUseMultiThread(boolean useMultiThread) {
        this.useMultiThread = useMultiThread;
    }

    public void setVideoAccelerationMode(int videoAccelerationMode) {
        this.videoAccelerationMode = videoAccelerationMode;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }
}
