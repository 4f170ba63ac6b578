/*
 * Shows text that, when it runs past its line limit, is cut and ended with a tappable suffix that
 * calls a listener. bindText stores the listener, builds a style from the styling provider,
 * applies it and sets the text. onMeasure estimates whether the text overflows, measures the
 * visible lines with a StaticLayout, ellipsizes the text to that width minus the suffix width, and
 * swaps in a spannable whose suffix is clickable. That spannable is cached, so later measure
 * passes with the same text neither rebuild it nor ellipsize it again.
 */
package com.dravetec.components.text

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.text.model.EllipsizedTextStyle
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import com.dravetec.helpers.SelectionMovementMethod
import org.koin.core.component.inject
import kotlin.math.ceil

class EllipsizedText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Text(context, attributeSet, defStyleAttr), AppKoinComponent {
    private val appResources by inject<AmcnResources>()
    private val stylingManager by inject<StyleProvider>()
    /**
     * Built in bindText and read on every redraw of the suffix span, so the suffix color and font
     * follow whatever style was bound last.
     */
    private var textModel: EllipsizedTextStyle? = null
    private var ellipsisClickListener: (() -> Unit)? = null
    /**
     * Last spannable passed to setText. Both createEllipsizedSpan and onMeasure compare against it
     * by string content, which keeps the already ellipsized text from being processed again.
     */
    private var cachedSpannable: SpannableString? = null
    /**
     * This is read during construction, so Koin must be able to supply AmcnResources before the
     * view is created. It falls back to " MORE" when the title is missing.
     */
    private val ellipsisSuffix: String = appResources.getTitle("ellipsis_more") ?: " MORE"

    /**
     * Lays out the current text at the given width with end ellipsis; onMeasure sums this layout's
     * line widths to find how much room the visible lines hold.
     */
    private fun createLayout(width: Int): StaticLayout {
        val staticLayout = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                StaticLayout.Builder.obtain(this.text, 0, this.text.length, paint, width)
                    .setMaxLines(maxLines)
                    .setIncludePad(false)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                    .build()
            }
            else -> StaticLayout(
                this.text,
                0,
                this.text.length,
                paint,
                width,
                Layout.Alignment.ALIGN_CENTER,
                lineSpacingMultiplier,
                lineSpacingExtra,
                false,
                TextUtils.TruncateAt.END,
                width
            )
        }
        return staticLayout
    }

    /**
     * Returns the cached spannable when its content equals s, so repeated measures don't attach
     * another span or reset the movement method. The span covers only the last
     * ellipsisSuffix.length characters, so s must end with the suffix: a 40-character s ending in
     * " MORE" gets the span on 35 to 40.
     */
    private fun createEllipsizedSpan(s: String): SpannableString {
        if (cachedSpannable != null && cachedSpannable?.toString() == s) {
            return cachedSpannable!!
        }

        val ssb = SpannableString(s)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ellipsisClickListener?.invoke()
            }

            // Runs on each redraw, so a focus change switches the suffix between the focused and
            // normal selector styles; with no stroke color the paint's color stays.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                val selectorStyle = if (this@EllipsizedText.isFocused) {
                    textModel?.ellipsisSelectorStyle?.focused
                } else {
                    textModel?.ellipsisSelectorStyle?.normal
                }
                val color = selectorStyle?.strokeColor
                color?.let {
                    ds.color = it.toInt()
                }
                ds.typeface = resolveTypeface(
                    selectorStyle?.text?.font?.fontName,
                    context
                )
            }
        }, ssb.length - ellipsisSuffix.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The transparent highlight hides the selection background on tap, and the movement method
        // receives the same suffix range as the span.
        highlightColor = Color.TRANSPARENT
        movementMethod = SelectionMovementMethod(ssb.length - ellipsisSuffix.length, ssb.length)
        cachedSpannable = ssb
        return ssb
    }

    // Builds space padding that approximates the width lost to word wrapping over n lines.
    private fun truncateWords(text: String, n: Int): String {
        // Sum counts characters on the current estimated line, against average = text.length / n,
        // so n must be non-zero. For "aaaa bbbb cc" and n = 2, average is 6: bbbb pushes sum to 9
        // and adds 7 spaces, then cc pushes it to 7 and adds 3, returning 10 spaces.
        val charArray = text.split(" ")
        val average = text.length / n
        var line = ""
        var sum = 0
        loop1@ for (w in charArray) {
            sum += w.length
            when {
                sum == average -> {
                    sum = 0
                    continue@loop1
                }
                sum > average -> {
                    line += " ".repeat(w.length - (average - sum))
                    sum = w.length
                }
            }
            sum += 1
        }
        return line
    }

    /**
     * The style is created from the text argument, while the displayed text comes from textModel.
     * The text is set last, so the style, including any maxLines, is already in place for the next
     * measure.
     */
    fun bindText(text: String?, textModel: TextModel?, ellipsisClickListener: () -> Unit) {
        this.ellipsisClickListener = ellipsisClickListener
        this.textModel = EllipsizedTextStyle.create(text, stylingManager)
        this.applyTextStyle(this.textModel?.textStyle)
        this.setTextOrHide(textModel?.text)
    }

    // When the text overflows maxLines, it is replaced by an ellipsized copy ending in the clickable suffix.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Compound padding is taken off, and the result is clamped at zero so the overflow check
        // can require width > 0.
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingStart - compoundPaddingEnd
        val width = measuredWidth.coerceAtLeast(0)
        val approxText = truncateWords(this.text.toString(), maxLines)
        // The padding from truncateWords is added before measuring so the one-line width reflects
        // wrap losses; dividing by width estimates the line count, e.g. 900 px in 300 px gives 3.
        val checkTextSize = ceil(paint.measureText(approxText + this.text) / width).toInt()
        if (width > 0 && checkTextSize > maxLines && this.text.toString() != cachedSpannable?.toString()) {
            val widthOfSuffix = paint.measureText(ellipsisSuffix)
            val staticLayout = createLayout(width)
            var textLength = 0
            // Sums the widths of the visible lines; the ellipsize target is that total minus the
            // suffix width, e.g. three 300 px lines and a 40 px suffix give 860 px.
            for (lineNo in 0 until minOf(staticLayout.lineCount, maxLines)) {
                textLength += staticLayout.getLineWidth(lineNo).toInt()
            }
            val ellipsizedText = TextUtils.ellipsize(this.text, paint, textLength - widthOfSuffix, TextUtils.TruncateAt.END)
                .toString() + ellipsisSuffix
            // The text is replaced only when the real layout reaches maxLines, since the padded
            // estimate above can overshoot.
            if (staticLayout.lineCount >= maxLines) {
                setText(createEllipsizedSpan(ellipsizedText))
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
