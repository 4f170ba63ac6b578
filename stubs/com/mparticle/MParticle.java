// Stand-in for the mParticle Android SDK's entry class (not served; an analytics service is not rebuilt): only the event types that the app's events name.
package com.mparticle;

public class MParticle {
    public enum EventType {
        Navigation,
        Other
    }
}
