/*
 * Declares a final class that holds no fields or methods.
 */
package com.brightcove.ssai.tracking;

public final class TrackingHelper {
}
