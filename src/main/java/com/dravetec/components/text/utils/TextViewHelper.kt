/*
 * Applies a TextTransform to a TextView by installing a matching TextTransformationMethod. It also
 * groups small helpers for halving and dividing floats, loading a typeface through FontCache and
 * checking a textCase attribute value.
 */
package com.dravetec.components.text.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import com.dravetec.base.extensions.lowercaseWords
import com.dravetec.components.text.model.TextTransform
import com.dravetec.components.text.model.TextTransformResolver
import java.util.Locale

object TextViewHelper {
    @SuppressLint("DefaultLocale")
    fun applyTextTransform(
        view: TextView,
        textTransform: TextTransform,
    ) {
        val existingTransformationMethod = view.transformationMethod
        // Nothing is rebuilt when the view already holds a TextTransformationMethod for the same
        // transform.
        if ((existingTransformationMethod !is TextTransformationMethod) ||
            (existingTransformationMethod.textTransform != textTransform)
        ) {
            val transformationMethod =
                when (textTransform) {
                    TextTransform.Uppercase -> {
                        // An EditText gets an AllCaps input filter instead; assigning the array
                        // replaces the filters it had before.
                        if (view is EditText) {
                            view.filters = arrayOf(InputFilter.AllCaps())
                            // An EditText is uppercased by its input filter; the current method is kept
                            existingTransformationMethod
                        } else {
                            TextTransformationMethod(textTransform) { s ->
                                s?.uppercase(Locale.getDefault()) ?: ""
                            }
                        }
                    }

                    TextTransform.Lowercase ->
                        TextTransformationMethod(textTransform) { s ->
                            s?.lowercase(Locale.getDefault()) ?: ""
                        }

                    // Capitalize delegates to the lowercaseWords extension, while Sentence raises
                    // only the first character through TextTransformResolver.capitalize.
                    TextTransform.Capitalize ->
                        TextTransformationMethod(textTransform) { s ->
                            s?.lowercaseWords() ?: ""
                        }

                    TextTransform.Sentence ->
                        TextTransformationMethod(textTransform) { s ->
                            TextTransformResolver.capitalize(s ?: "")
                        }

                    // None yields no method, and the null check below then leaves the view's
                    // current method in place.
                    TextTransform.None -> null
                }

            transformationMethod?.let {
                view.transformationMethod = it
            }
        }
    }

    fun half(number: Float): Float = number / 2

    fun getTypeface(fontName: String?, context: Context) = FontCache.loadTypeface(fontName, context)

    /**
     * Returns the value unchanged when the condition is false: 12f.halveIf(true) is 6f, and
     * 12f.halveIf(false) is 12f.
     */
    fun Float.halveIf(condition: Boolean): Float {
        if (!condition) return this
        return half(this)
    }

    /**
     * This is float division, so dividing by 0f gives infinity or NaN instead of throwing.
     */
    fun Float.divide(other: Float): Float = this / other

    /**
     * A null textCase becomes "default". Only "upper", "lower" and "default" pass, matched
     * case-sensitively, and anything else throws a RuntimeException.
     */
    internal fun validateTextCase(textCase: String?): String {
        textCase ?: return "default"

        return when (textCase) {
            "upper", "lower", "default" -> textCase
            else -> throw RuntimeException(
                "CustomTextView attr textCase should be one of the following: default, lower, upper"
            )
        }
    }
}
