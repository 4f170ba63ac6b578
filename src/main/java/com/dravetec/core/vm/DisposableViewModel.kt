package com.dravetec.core.vm

import androidx.lifecycle.b1
import io.reactivex.rxjava3.core.a0
import io.reactivex.rxjava3.core.j
import io.reactivex.rxjava3.core.r

/**
 * Class with the RX disposable container support.
 */
abstract class DisposableViewModel : b1() {
    /**
     * Everything added here is disposed together when onCleared runs.
     */
    private val compositeDisposable = io.reactivex.rxjava3.disposables.a()

    fun addDisposable(disposable: io.reactivex.rxjava3.disposables.c) {
        compositeDisposable.b(disposable)
    }

    fun <T : Any> disposeOnCleared(single: a0<T>): a0<T> {
        return single
            .h { addDisposable(it) }
    }

    fun disposeOnCleared(completable: io.reactivex.rxjava3.core.b): io.reactivex.rxjava3.core.b =
        completable.m { addDisposable(it) }

    fun <T : Any> disposeOnCleared(maybe: j<T>): j<T> =
        maybe.d { addDisposable(it) }

    /**
     * Registers each subscription as it is made, so clearing ends it. The same type is returned to
     * keep chaining.
     */
    fun <T : Any> disposeOnCleared(observable: r<T>): r<T> =
        observable.doOnSubscribe { addDisposable(it) }

    private fun clearDisposables() {
        compositeDisposable.d()
    }

    public override fun onCleared() {
        clearDisposables()
    }

    fun safelyDispose(vararg disposables: io.reactivex.rxjava3.disposables.c?) {
        // Null entries and already disposed ones are skipped.
        for (subscription in disposables) {
            if (subscription != null && !subscription.isDisposed) {
                subscription.dispose()
            }
        }
    }
}
