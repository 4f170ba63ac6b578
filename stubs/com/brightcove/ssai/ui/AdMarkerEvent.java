// Stand-in for the SSAI plug-in's ad-overlay settings (its missing sibling, served by no registry).
package com.brightcove.ssai.ui;

public class AdMarkerEvent {
    public final boolean showNumberOfRemainingAds;
    public final boolean showAdBreakRemainingTime;
    public final boolean showAdRemainingTime;
    public final boolean countdownEnabled;
    public final boolean learnMoreEnabled;
    public final boolean skipEnabled;

    protected AdMarkerEvent(Builder builder) {
        showNumberOfRemainingAds = builder.showNumberOfRemainingAds;
        showAdBreakRemainingTime = builder.showAdBreakRemainingTime;
        showAdRemainingTime = builder.showAdRemainingTime;
        countdownEnabled = builder.countdownEnabled;
        learnMoreEnabled = builder.learnMoreEnabled;
        skipEnabled = builder.skipEnabled;
    }

    public static class Builder {
        boolean showNumberOfRemainingAds;
        boolean showAdBreakRemainingTime;
        boolean showAdRemainingTime;
        boolean countdownEnabled;
        boolean learnMoreEnabled;
        boolean skipEnabled;

        public Builder setShowNumberOfRemainingAds(boolean value) {
            showNumberOfRemainingAds = value;
            return this;
        }

        public Builder setShowAdBreakRemainingTime(boolean value) {
            showAdBreakRemainingTime = value;
            return this;
        }

        public Builder setShowAdRemainingTime(boolean value) {
            showAdRemainingTime = value;
            return this;
        }

        public Builder setCountdownEnabled(boolean value) {
            countdownEnabled = value;
            return this;
        }

        public Builder setLearnMoreEnabled(boolean value) {
            learnMoreEnabled = value;
            return this;
        }

        public Builder setSkipEnabled(boolean value) {
            skipEnabled = value;
            return this;
        }

        public AdMarkerEvent build() {
            return new AdMarkerEvent(this);
        }
    }
}
