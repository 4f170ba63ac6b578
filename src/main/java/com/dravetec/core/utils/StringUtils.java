/*
 * Declares a final class with no members or constructors of its own.
 */
package com.dravetec.core.utils;

public final class StringUtils {
}
