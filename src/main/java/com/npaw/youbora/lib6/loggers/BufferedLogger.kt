/*
 * Appends each log call to one String as a "timestamp level: message" line with a UTC timestamp
 * and hands the text back in drained pieces.
 */
package com.npaw.youbora.lib6.loggers

import com.npaw.youbora.lib6.e
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class BufferedLogger: e.c {
    private var buffer = ""
    private var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    init {
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun a(message: String, logLevel: e.b) {
        buffer += "${timestamp()} $logLevel: $message\n"
    }

    private fun timestamp(): String {
        return dateFormat.format(Date())
    }

    /**
     * Removes and returns the text before the first newline within the first maxChars characters:
     * "ab\ncd\n" with maxChars 4 returns "ab" and keeps "cd\n". With -1, a buffer no longer than
     * maxChars, or no newline in that window, the whole buffer is returned and cleared.
     */
    fun drainLine(maxChars: Int = - 1) : String {
        val firstLineBreakIndex = if (maxChars != -1 && buffer.length > maxChars) {
            buffer.substring(startIndex = 0, endIndex = maxChars)
                    .indexOf("\n")
                    .takeUnless { it == -1 }
                    ?: buffer.length - 1
        } else {
            buffer.length - 1
        }

        val line: String
        if (firstLineBreakIndex == buffer.length - 1) {
            // Take the whole buffer
            line = buffer
            buffer = ""
            return line
        }

        line = buffer.substring(startIndex = 0, endIndex = firstLineBreakIndex)
        buffer = buffer.substring(firstLineBreakIndex + 1)
        return line
    }

    fun length(): Int {
        return buffer.length
    }
}
