/*
 * Supplies, as an int, the background color that a screen draws.
 */
package com.dravetec.core.base_domain.styling;

public interface ScreenStyling {
    int getScreenBackgroundColor();
}
