/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.brightcove.ssai.ad;

public final class AccessMarker { }
