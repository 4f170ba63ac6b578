/*
 * Logger that discards every call; each method returns Unit without using its arguments.
 */
package com.dravetec.core.utils

internal class NoOpLogger : Logger {
    override fun verbose(tag: String, msg: String) = Unit
    override fun debugWithThrowable(tag: String, msg: String, throwable: Throwable) = Unit
    override fun infoWithThrowable(tag: String, msg: String, throwable: Throwable) = Unit
    override fun error(tag: String, msg: String) = Unit
    override fun errorWithThrowable(tag: String, msg: String, throwable: Throwable) = Unit
    override fun debug(tag: String, msg: String) = Unit
    override fun info(tag: String, msg: String) = Unit
    override fun warn(tag: String, msg: String) = Unit
}
