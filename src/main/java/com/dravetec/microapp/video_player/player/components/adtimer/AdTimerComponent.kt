/*
 * Renders the ad position and the remaining ad time in two text views inflated into this
 * LinearLayout. applyStyling finds an AdTimerStyle by component key through the injected
 * StyleProvider and colours each text view from its normal selector state. setData and
 * setCountdown fill in the text; each prefers a template from AmcnResources and falls back to the
 * bundled string resource. The styling and data calls do not depend on each other, so they can be
 * made in any order and repeated.
 */
package com.dravetec.microapp.video_player.player.components.adtimer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.AdTimerComponentBinding
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.FormattingUtils
import org.koin.core.component.inject

open class AdTimerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), VideoPlayerKoinComponent {

    private val amcnResources: AmcnResources by inject()
    /**
     * Inflating with this view as the parent attaches the layout's views here at construction, so
     * both text views exist before any setter runs.
     */
    private val binding: AdTimerComponentBinding =
        AdTimerComponentBinding.inflate(LayoutInflater.from(context), this)
    val stylingManager: StyleProvider by inject()

    fun applyStyling(componentKey: String?) {
        // The key is stored as the view's tag even when no style exists for it, and a null key is
        // looked up as the text "null".
        tag = componentKey
        val style = AdTimerStyle.getStyleOrNull(componentKey.toString(), stylingManager)
        style?.let { applyStyle(it) }
    }

    private fun applyStyle(style: AdTimerStyle) {
        style.adCounterStyle?.normal?.let {
            // Without a background value the view keeps its current background, but the text style
            // below is still applied.
            it.background?.toInt()?.let { color ->
                binding.adCounterText.setBackgroundColor(color)
            }
            binding.adCounterText.applyTextStyle(it.text)
        }
        style.adCountdownStyle?.normal?.let {
            it.background?.toInt()?.let { color ->
                binding.adTimeCountdownText.setBackgroundColor(color)
            }
            binding.adTimeCountdownText.applyTextStyle(it.text)
        }
    }

    fun setData(totalAdCount: Int, currentAdIndex: Int) {
        // Remote template wins, the bundled string resource is the fallback
        val template = amcnResources.getTitle("ad_count_template")
            ?: context.getString(R.string.ad_count_template)
        // The index goes in first and the total second, so a template with two %d slots and the
        // values 2 and 5 shows 2 before 5.
        binding.adCounterText.text = template.format(currentAdIndex, totalAdCount)
    }

    fun setCountdown(remainingTimeMs: Long) {
        val minutesSeconds = amcnResources.getTitle("ad_countdown_minutes_seconds_template")
            ?: context.getString(R.string.ad_countdown_minutes_seconds_template)
        val secondsOnly = amcnResources.getTitle("ad_countdown_seconds_template")
            ?: context.getString(R.string.ad_countdown_seconds_template)
        binding.adTimeCountdownText.text = FormattingUtils.formatAdCountdown(minutesSeconds, secondsOnly, remainingTimeMs)
    }
}
