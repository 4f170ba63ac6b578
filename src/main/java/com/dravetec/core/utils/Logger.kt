package com.dravetec.core.utils

/**
 * A log sink. The short static forms d and e go through AppLogger, so they follow its enabled state.
 */
interface Logger {
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun debugWithThrowable(tag: String, msg: String, throwable: Throwable)
    fun info(tag: String, msg: String)
    fun infoWithThrowable(tag: String, msg: String, throwable: Throwable)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String)
    fun errorWithThrowable(tag: String, msg: String, throwable: Throwable)

    companion object {
        @JvmStatic
        fun d(tag: String, msg: String) = AppLogger.debug(tag, msg)

        @JvmStatic
        fun e(tag: String, msg: String) = AppLogger.error(tag, msg)
    }
}
