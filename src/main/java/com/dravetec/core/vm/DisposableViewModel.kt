/*
 * Ties RxJava subscriptions to the ViewModel's lifetime by collecting their disposables in one
 * CompositeDisposable, which onCleared clears. The disposeOnCleared wrappers register a disposable
 * only when the stream is subscribed, once per subscription, so a stream that is never subscribed
 * adds nothing.
 */
package com.dravetec.core.vm

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Class with the RX disposable container support.
 */
abstract class DisposableViewModel : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun <T : Any> disposeOnCleared(single: Single<T>): Single<T> {
        return single
            .doOnSubscribe { addDisposable(it) }
    }

    fun disposeOnCleared(completable: Completable): Completable =
        completable.doOnSubscribe { addDisposable(it) }

    fun <T : Any> disposeOnCleared(maybe: Maybe<T>): Maybe<T> =
        maybe.doOnSubscribe { addDisposable(it) }

    fun <T : Any> disposeOnCleared(observable: Observable<T>): Observable<T> =
        observable.doOnSubscribe { addDisposable(it) }

    /** The chained forms of the above, as view models write them. */
    @JvmName("disposeSingleOnCleared")
    fun <T : Any> Single<T>.disposeOnCleared(): Single<T> = disposeOnCleared(this)

    @JvmName("disposeCompletableOnCleared")
    fun Completable.disposeOnCleared(): Completable = disposeOnCleared(this)

    @JvmName("disposeObservableOnCleared")
    fun <T : Any> Observable<T>.disposeOnCleared(): Observable<T> = disposeOnCleared(this)

    private fun clearDisposables() {
        // clear disposes every held disposable but leaves the container usable, so subscriptions
        // added afterwards are still tracked.
        compositeDisposable.clear()
    }

    public override fun onCleared() {
        clearDisposables()
    }

    /**
     * Disposes each non-null item that is not yet disposed. It does not remove them from the
     * composite, which keeps them until onCleared.
     */
    fun safelyDispose(vararg disposables: Disposable?) {
        for (subscription in disposables) {
            if (subscription != null && !subscription.isDisposed) {
                subscription.dispose()
            }
        }
    }
}
