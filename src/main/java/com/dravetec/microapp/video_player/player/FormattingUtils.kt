/*
 * Turns millisecond durations into display text: an ad countdown built from caller-supplied format
 * strings, and a spoken description of a timestamp whose unit words and conjunction come from
 * AmcnResources.getTitleM15. Both split the value into whole units with TimeUnit, so any fraction
 * of a second is dropped.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.message.AmcnResources
import java.util.concurrent.TimeUnit

internal object FormattingUtils {
    fun formatAdCountdown(
        secondsMinutesFormat: String,
        secondsFormat: String,
        millisecondsRemaining: Long,
    ): String {
        val minutesRemaining = TimeUnit.MILLISECONDS.toMinutes(millisecondsRemaining)
        // These are the seconds left after whole minutes. For example, 125000 ms gives 2 minutes
        // and 125 - 120 = 5 seconds, formatted with secondsMinutesFormat, while 45000 ms gives 0
        // minutes and uses secondsFormat with 45.
        val secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisecondsRemaining) -
                TimeUnit.MINUTES.toSeconds(minutesRemaining)

        return if (minutesRemaining > 0) {
            String.format(
                secondsMinutesFormat,
                minutesRemaining,
                secondsRemaining,
            )
        } else {
            String.format(secondsFormat, secondsRemaining)
        }
    }

    fun formatTimestampToVoiceOverDescription(
        timestampMs: Long,
        resources: AmcnResources,
    ): String {
        val hours = TimeUnit.MILLISECONDS.toHours(timestampMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timestampMs) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timestampMs) % 60

        val parts = listOf(
            if (hours > 0) "$hours ${if (hours == 1L) {
                resources.getTitleM15("hour")
            } else {
                resources.getTitleM15("hours")
            }}" else "",
            if (minutes > 0) "$minutes ${if (minutes == 1L) {
                resources.getTitleM15("minute")
            } else {
                resources.getTitleM15("minutes")
            }}" else "",
            if (seconds > 0) "$seconds ${if (seconds == 1L) {
                resources.getTitleM15("second")
            } else {
                resources.getTitleM15("seconds")
            }}" else "",
        ).filter { it.isNotBlank() }

        // Units that are zero are dropped before joining. For example, 3725000 ms gives 1 hour, 2
        // minutes and 5 seconds in the three-part form, and 0 ms leaves no parts and returns an
        // empty string.
        return when (parts.size) {
            1 -> parts[0]
            2 -> "${parts[0]} ${resources.getTitleM15("and")} ${parts[1]}"
            3 -> "${parts[0]}, ${parts[1]} ${resources.getTitleM15("and")} ${parts[2]}"
            else -> ""
        }
    }
}
