/*
 * Adapts a string function into a TextView TransformationMethod tagged with its TextTransform.
 * Equality and hash use only that tag, so two instances with the same transform compare equal
 * whatever their functions.
 */
package com.dravetec.components.text.utils

import android.graphics.Rect
import android.text.method.TransformationMethod
import android.view.View
import com.dravetec.components.text.model.TextTransform

class TextTransformationMethod(
    val textTransform: TextTransform,
    private val transform: (String?) -> String,
) : TransformationMethod {
    /**
     * Only the displayed text is changed; the view's stored text stays as entered.
     */
    override fun getTransformation(source: CharSequence?, view: View?): CharSequence =
        transform(source.toString())

    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?,
    ) {
        // Not required
    }

    override fun equals(other: Any?): Boolean =
        (other is TextTransformationMethod) && other.textTransform == textTransform

    override fun hashCode(): Int = textTransform.hashCode()
}
