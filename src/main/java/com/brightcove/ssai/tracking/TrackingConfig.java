/*
 * Carries a single flag saying whether tracking is on, built through a nested builder whose flag
 * starts as true.
 */
package com.brightcove.ssai.tracking;

public final class TrackingConfig {

    public boolean enabled;

    public static class Builder {

        public boolean enabled;

        public Builder() {
            // Tracking stays on unless setEnabled(false) is called before build.
            enabled = true;
        }

        public Builder setEnabled(boolean enabled) {

            this.enabled = enabled;
            return this;
        }

        public TrackingConfig build() {
            return new TrackingConfig(this);
        }
    }

    public TrackingConfig(Builder builder) {
        enabled = builder.enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
