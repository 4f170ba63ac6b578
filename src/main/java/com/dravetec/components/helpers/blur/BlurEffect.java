/*
 * Declares an empty marker interface with no methods for blur effect types.
 */
package com.dravetec.components.helpers.blur;

public interface BlurEffect {}
