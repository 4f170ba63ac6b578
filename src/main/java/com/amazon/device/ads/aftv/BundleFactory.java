/*
 * Creates empty Bundle instances through a static factory method.
 */
package com.amazon.device.ads.aftv;

import android.os.Bundle;

class BundleFactory {

    public BundleFactory() {}

    public static Bundle newBundleInstance() {
        return new Bundle();
    }
}
