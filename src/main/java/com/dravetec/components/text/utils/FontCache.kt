/*
 * Loads typefaces from fonts/<name>.otf in the app's assets and keeps each loaded one in a
 * process-wide map for reuse.
 */
package com.dravetec.components.text.utils

import android.content.Context
import android.graphics.Typeface

object FontCache {
    private val typefaceCache = HashMap<String, Typeface?>()

    fun loadTypeface(
        fontName: String?,
        context: Context,
    ): Typeface? =
        fontName?.let {
            // A failed load returns null and is not cached, so it is retried on the next call.
            typefaceCache[fontName] ?: try {
                Typeface.createFromAsset(context.assets, "fonts/$fontName.otf").also {
                    typefaceCache[fontName] = it
                }
            } catch (e: Exception) {
                null
            }
        }
}
