/*
 * Declares read-only lookups that map a string key to a dimensions, screen, selector or font
 * style, or to a map of string style values.
 */
package com.dravetec.core.styling;

import com.dravetec.core.styling.model.entity.Dimensions;
import com.dravetec.core.styling.model.entity.FontStyle;
import com.dravetec.core.styling.model.entity.ScreenStyle;
import com.dravetec.core.styling.model.entity.SelectorStyle;

import java.util.Map;

public interface StyleProvider {
    Dimensions getDimensions(String key);

    ScreenStyle getScreenStyle(String key);

    SelectorStyle getSelectorStyle(String key);

    FontStyle getFontStyle(String key);

    Map<String, String> getStyleValues(String key);
}
