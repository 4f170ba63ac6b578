package com.dravetec.core.utils.rx

import com.dravetec.core.utils.AppLogger
import io.reactivex.rxjava3.functions.Consumer

/**
 * Default error consumer created just to consume error for a rx java stream
 * and not to crash the app
 */
class DefaultErrorConsumer(@JvmField val tag: String) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Logs instead of rethrowing. The original error becomes the cause of a new Throwable
        // traced from here.
        AppLogger.errorWithThrowable(tag, "AMCNDefaultErrorConsumer", Throwable(t))
    }
}
