/*
 * Base class for loggers that write through Log.println. It shortens long tags when the SDK level
 * is below 26 and splits messages longer than maxChunkLength into numbered pieces.
 */
package com.dravetec.core.utils

import android.util.Log

abstract class AbstractChunkedLogger(
    sdkLevel: Int,
    private val maxChunkLength: Int,
    private val tagMaxLength: Int
) : Logger {
    private val tagTransform: (String) -> String = if (sdkLevel >= 26) {
        { tag -> tag }
    } else {
        val toKeep = tagMaxLength - 3 /* Length of "..." */
        // With tagMaxLength 23, toKeep is 20 and both parts are 10, so a 30-character tag keeps
        // its first 10 characters, gains "...", then keeps its last 10, giving 23 characters.
        val firstPart = toKeep / 2 + toKeep % 2
        val lastPart = toKeep / 2

        { tag -> if (tag.length > tagMaxLength) tag.replaceRange(firstPart, tag.length - lastPart, "...") else tag }
    }

    protected fun printChunked(priority: Int, tag: String, msg: String) {
        val newTag = tagTransform(tag)

        if (msg.length > maxChunkLength) {
            // A 9,000-character message with maxChunkLength 4000 prints three lines, prefixed {0},
            // {1} and {2}.
            msg.chunked(maxChunkLength).forEachIndexed { index, chunk ->
                Log.println(priority, newTag, "{$index} $chunk")
            }
        } else {
            Log.println(priority, newTag, msg)
        }
    }
}
