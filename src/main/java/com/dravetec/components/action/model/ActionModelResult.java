/*
 * Declares an empty final class carrying no fields or behavior.
 */
package com.dravetec.components.action.model;

public final class ActionModelResult {
}
