/*
 * Logger that sends every level to logcat through printChunked. It splits messages into
 * 4000-character chunks and limits tags to 23 characters, shortening them only below SDK 26.
 */
package com.dravetec.core.utils

import android.util.Log

internal class AndroidLogger(
    sdkLevel: Int
) : AbstractChunkedLogger(sdkLevel = sdkLevel, maxChunkLength = 4000, tagMaxLength = 23) {

    override fun verbose(tag: String, msg: String): Unit = printChunked(Log.VERBOSE, tag, msg)
    /**
     * The throwable variants fold the throwable into the message text through its toString, so the
     * stack trace is not printed; the info and error variants work the same way.
     */
    override fun debugWithThrowable(tag: String, msg: String, throwable: Throwable): Unit =
        printChunked(Log.DEBUG, tag, "$msg, throwable = $throwable")
    override fun infoWithThrowable(tag: String, msg: String, throwable: Throwable): Unit =
        printChunked(Log.INFO, tag, "$msg, throwable = $throwable")
    override fun debug(tag: String, msg: String): Unit = printChunked(Log.DEBUG, tag, msg)
    override fun error(tag: String, msg: String): Unit = printChunked(Log.ERROR, tag, msg)
    override fun errorWithThrowable(tag: String, msg: String, throwable: Throwable): Unit =
        printChunked(Log.ERROR, tag, "$msg, throwable = $throwable")
    override fun info(tag: String, msg: String): Unit = printChunked(Log.INFO, tag, msg)
    override fun warn(tag: String, msg: String): Unit = printChunked(Log.WARN, tag, msg)
}
