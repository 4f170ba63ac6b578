/*
 * Date and time helpers built on Calendar and SimpleDateFormat. They cover relative day labels,
 * pattern-based parsing and formatting, choice of duration and timer patterns, same-day checks and
 * a percentage helper. Each call creates its own SimpleDateFormat and Calendar objects, so no
 * formatter instance is shared between calls.
 */
package com.dravetec.core.utils

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateFormatter {
    fun formatRelativeDate(date: Date): String {
        val calendar = getInstance()
        calendar.time = date

        val today = getInstance()
        val tomorrow = getInstance()
        // Adding to DAY_OF_MONTH rolls over into the next month and year, which is why the checks
        // below compare YEAR as well as DAY_OF_YEAR.
        tomorrow.add(DAY_OF_MONTH, 1)

        // The pattern gives the full English month name and a two-digit day, producing output such
        // as "Today, March 05".
        val dateFormat = SimpleDateFormat("MMMM dd", Locale.US)

        return when {
            calendar.get(YEAR) == today.get(YEAR) &&
                calendar.get(DAY_OF_YEAR) == today.get(DAY_OF_YEAR) -> "Today, ${dateFormat.format(date)}"
            calendar.get(YEAR) == tomorrow.get(YEAR) &&
                calendar.get(DAY_OF_YEAR) == tomorrow.get(DAY_OF_YEAR) -> "Tomorrow, ${dateFormat.format(date)}"
            else -> dateFormat.format(date)
        }
    }

    // Returns the current time in seconds
    fun currentTimeSeconds(): Long {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun parseDate(date: String, pattern: String): Date? {
        // Locale.US makes month and day names parse as English text whatever the device locale is;
        // unparseable input throws ParseException.
        val sdf = SimpleDateFormat(pattern, Locale.US)
        return sdf.parse(date)
    }

    fun formatUtcTime(timeMillis: Long, pattern: String): String {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        // Formats in UTC but with the device's locale, whereas formatTime uses the default time
        // zone and the locale it is given.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(timeMillis))
    }

    fun formatTime(timeMillis: Long, pattern: String, locale: Locale): String {
        return SimpleDateFormat(pattern, locale).format(Date(timeMillis))
    }

    fun getDurationPattern(durationMillis: Long): String {
        return when {
            // A value of 59,999 ms selects the seconds-only pattern, 60,000 ms the minutes
            // pattern, and 3,600,000 ms or more the hours pattern.
            durationMillis < TimeUnit.MINUTES.toMillis(1) -> "ss 'seconds'"
            durationMillis < TimeUnit.HOURS.toMillis(1) -> "mm 'minutes' ss 'seconds'"
            else -> "HH 'hours' mm 'minutes' ss 'seconds'"
        }
    }

    fun getTimerPattern(durationMillis: Long): String {
        return if (durationMillis < TimeUnit.HOURS.toMillis(1)) "mm:ss" else "HH:mm:ss"
    }

    fun isSameDay(date: Date?, otherDate: Date?): Boolean {
        val calendar = getInstance()
        val otherCalendar = getInstance()

        // If either date is null the result is false; otherwise both dates must share the year and
        // day of year in the default time zone.
        return date?.let { firstDate -> otherDate?.let {
            calendar.time = firstDate
            otherCalendar.time = it
            calendar[YEAR] == otherCalendar[YEAR] &&
                calendar[DAY_OF_YEAR] == otherCalendar[DAY_OF_YEAR]
        }
        } ?: false
    }

    fun parseTimestampMillis(timeStamp: String, pattern: String): Long {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        try {
            val date = sdf.parse(timeStamp)
            if (date != null) {
                return date.time
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Returns 0L when parsing throws or yields null; the ParseException is only printed.
        return 0L
    }

    fun calculatePercentage(part: Long, total: Long): Float {
        // A zero or negative part or total gives 0f. For example, 25 of 200 gives 12.5, and a part
        // above the total gives more than 100.
        return if (part > 0 && total > 0) {
            (part.toFloat() / total.toFloat()) * 100
        } else {
            0f
        }
    }
}
