/*
 * Command holding a CancellableContinuation, so a processor can register cancellation callbacks on
 * it and resume the suspended caller with a result value.
 */
package com.dravetec.libraries.base.base.command

import com.dravetec.core.command.Command
import com.dravetec.core.extensions.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

abstract class ContinuationCommand<Params, out Result, ContinuationParam> : Command<Params, Result> {

    abstract val continuation: CancellableContinuation<ContinuationParam>

    fun invokeOnCancel(onCancel: () -> Unit) {
        continuation.invokeOnCancellation { onCancel() }
    }

    fun resumeWithValue(param: ContinuationParam) {
        continuation.resumeIfActive(param)
    }
}
