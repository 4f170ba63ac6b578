/*
 * Parses a timed-text body into a map from cue start time in milliseconds to cue text. Lines are
 * read in groups of three from index 1: the second line of a group holds "start --> end" and the
 * third the text. The formatters are shared by every instance, so each parse locks on its
 * formatter.
 */
package com.dravetec.data.remote.thumbnail

import com.dravetec.core.utils.AppLogger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.ResponseBody
import retrofit2.Converter

class TimedTextConverter : Converter<ResponseBody, Map<Long, String>> {

    override fun convert(responseBody: ResponseBody): Map<Long, String> {
        val rawText = responseBody.use { it.string() }
        val lines = rawText.split("\n")
        // Timed text structure assumes a multiple of 3 lines for each item
        val list = (1..lines.size - 3 step 3).map { index ->
            parseCue(lines[index + 1], lines[index + 2])
        }
        // When start times repeat, the last cue's text wins.
        return list.toMap()
    }

    private fun parseCue(line1: String, line2: String): Pair<Long, String> {
        val raw = line1.split(" --> ")
        return if (raw.size == 2) {
            // Stays 0 when the start time fails to parse, so such cues go under key 0.
            var ts = 0L
            try {
                val time1 = parseTime(raw[0].trim())
                if (time1 != null) {
                    ts = time1.time
                }
            } catch (e: Exception) {
                AppLogger.warn(this::class.java.simpleName, "Illegal line1: $line1")
            }
            Pair(ts, line2)
        } else {
            throw IllegalArgumentException("Illegal line1: $line1")
        }
    }

    companion object {
        private val minuteFormat = SimpleDateFormat("mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        private val hourFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        fun parseTime(s: String): Date? {
            val df: DateFormat = when {
                // 9 characters selects mm:ss.SSS, so "01:02.500" becomes 62500 ms in UTC.
                s.length == 9 -> minuteFormat
                s.length == 12 -> hourFormat
                else -> throw IllegalArgumentException("Illegal time format: $s")
            }
            // SimpleDateFormat keeps mutable state and these instances are shared, hence the lock.
            return synchronized(df) { df.parse(s) }
        }
    }
}
