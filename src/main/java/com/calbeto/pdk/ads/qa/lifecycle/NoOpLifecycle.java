package com.calbeto.pdk.ads.qa.lifecycle;

import com.calbeto.adk.lifecycle.Lifecycle;

/**
 * No operation implementation of Lifecycle.
 *
 */
public class NoOpLifecycle implements Lifecycle {
    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void destroy() {
    }
}
