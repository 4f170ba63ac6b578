/*
 * Empty final class with no fields, methods or behavior.
 */
package com.brightcove.ssai;

public final class ComponentMarkerG {}
