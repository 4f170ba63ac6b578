package com.dravetec.components.text

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet

import com.dravetec.components.text.utils.TextViewHelper
import com.dravetec.core.extensions.pxToSp
import com.dravetec.core.utils.AppLogger

/**
 * Defines an custom AutoSizeText class
 * @param context
 * @param attrs Set of attributes defined in xml
 */
class AutoSizeText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Text(context, attrs, defStyleAttr) {

    companion object {
    }

    private val paint: Paint by lazy {
        Paint()
    }

    /**
     * Checks whether any word of the text is wider than the given width at the given text size.
     *
     * @param text for which text values are split based on a separator
     * @param maxWidth maximum allowed width for individual element (word)
     * @param textSize size of the text
     * @return a boolean indicator set when a too big words are present
     */
    fun hasOversizedWord(text: String, maxWidth: Int, textSize: Float): Boolean {
        // Splits on runs of whitespace, commas and periods. For example, "a, b." yields "a", "b"
        // and a trailing empty string that measures 0 wide.
        val words = text.split("[\\s,.]+".toRegex())
        var oversized = false
        //creates type face for the custom font.
        val typeFace = TextViewHelper.getTypeface(getFont() + ".otf", context)

        paint.typeface = typeFace
        for (word in words) {
            paint.textSize = textSize
            val width = paint.measureText(word)
            // Does not stop at the first hit, so every oversized word gets logged.
            if (width > maxWidth) {
                AppLogger.debug(
                    AutoSizeText::class.java.simpleName,
                    "Found too big word - $word, decreasing text size."
                )
                oversized = true
            }
        }
        return oversized
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        AppLogger.debug(AutoSizeText::class.java.simpleName, "AutoSize text view onMeasure.")
        // Words are compared against the measured view width minus the horizontal padding.
        val availableWidth = measuredWidth - paddingLeft - paddingRight
        if (hasOversizedWord(text.toString(), availableWidth, textSize)) {
            AppLogger.debug(
                AutoSizeText::class.java.simpleName,
                "Too long word found, resizing the textview."
            )
            var textSize: Float = this.textSize
            // Shrinks by 1 px per step until every word fits or the size is no longer positive.
            // Each step re-splits and remeasures the whole text.
            while (hasOversizedWord(text.toString(), availableWidth, textSize) && textSize > 0) {
                textSize--
            }
            // The loop works in pixels, but setTextSize(Float) takes sp, so the value is converted
            // first.
            val sp = pxToSp(context, textSize)
            AppLogger.debug(AutoSizeText::class.java.simpleName, "Final text size - $sp")
            setTextSize(sp)
        }
    }
}
