/*
 * Offers the same keyed lookups as StyleProvider without extending it. saveStyle takes a style URL
 * and a file name and returns an RxJava Completable, which signals only completion or an error.
 */
package com.dravetec.core.styling;

import com.dravetec.core.styling.model.entity.Dimensions;
import com.dravetec.core.styling.model.entity.FontStyle;
import com.dravetec.core.styling.model.entity.ScreenStyle;
import com.dravetec.core.styling.model.entity.SelectorStyle;

import java.util.Map;

public interface MutableStyleProvider {
    Dimensions getDimensions(String key);

    ScreenStyle getScreenStyle(String key);

    SelectorStyle getSelectorStyle(String key);

    FontStyle getFontStyle(String key);

    Map<String, String> getStyleValues(String key);

    io.reactivex.rxjava3.core.Completable saveStyle(String styleUrl, String fileName);
}
