/*
 * Two indicator positions: a default placement and a bottom placement.
 */
package com.dravetec.components.indicator.model;

public enum IndicatorPosition {
    DEFAULT,
    BOTTOM
}
