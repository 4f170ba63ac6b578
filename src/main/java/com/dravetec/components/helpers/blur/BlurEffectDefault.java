/*
 * Implements the blur marker interface with no fields or methods of its own.
 */
package com.dravetec.components.helpers.blur;

public final class BlurEffectDefault implements BlurEffect {
}
