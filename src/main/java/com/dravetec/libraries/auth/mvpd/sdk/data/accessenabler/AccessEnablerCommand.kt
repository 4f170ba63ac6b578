package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * A continuation can be resumed only once, so each command must call complete or
 * completeExceptionally exactly once.
 */
internal sealed class AccessEnablerCommand<T : Any>(private val continuation: Continuation<Result<T>>) {

    abstract suspend fun run(context: AccessEnabler, events: Flow<AccessEnablerEvent>)

    fun complete(value: T) = continuation.resume(Result.success(value))

    // Failures are delivered as a result value, the waiting caller is always resumed normally
    fun completeExceptionally(exception: Throwable) = continuation.resume(Result.failure(exception))
}
