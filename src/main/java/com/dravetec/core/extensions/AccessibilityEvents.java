/*
 * Factory that returns a new, empty AccessibilityEvent on each call.
 */
package com.dravetec.core.extensions;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEvents {
    public static AccessibilityEvent createEvent() {
        return new AccessibilityEvent();
    }
}
