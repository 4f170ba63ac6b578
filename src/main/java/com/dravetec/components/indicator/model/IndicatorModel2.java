/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.dravetec.components.indicator.model;

public final class IndicatorModel2 {
}
