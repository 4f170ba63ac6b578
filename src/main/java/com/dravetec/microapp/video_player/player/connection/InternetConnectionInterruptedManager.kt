/*
 * Detects when paused playback is due to a lost network connection and runs a reconnection
 * countdown. When playback pauses, an offline check runs on the io scheduler; if the device is
 * offline, or the check itself errors, the callback is told and a one-second polling timer starts.
 * Each tick combines the player library's connectivity monitor with the system network check, and
 * the timer stops when the connection returns or when the countdown limit is reached. Callbacks
 * are delivered on the main thread. setup must be called before any callback can fire, and
 * resuming or releasing cancels pending work.
 */
package com.dravetec.microapp.video_player.player.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.dravetec.core.base_domain.model.config.AppConfig
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.brightcove.player.network.ConnectivityMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

@Instrumented
internal class InternetConnectionInterruptedManager : VideoPlayerKoinComponent {

    private val remoteAppConfig: AppConfig by inject()
    private val context: Context by inject()
    private var timerDisposable: Disposable? = null
    private var checkDisposable: Disposable? = null
    private var connectionErrorCallback: ConnectionErrorCallback? = null

    fun playbackPaused() {
        checkDisposable?.dispose()
        // The result is negated, so the filter passes only when offline. An error maps to true and
        // so also counts as offline. The previous check is disposed first so two pauses cannot
        // both notify.
        checkDisposable = Single.fromCallable { !isNetworkOnline(context) }
            .onErrorReturnItem(true)
            .subscribeOn(Schedulers.io())
            .filter { it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                connectionErrorCallback?.onVideoStoppedDueToInternetConnection()
                startInternetConnectionErrorTimer()
            }
    }

    fun playbackResumed() {
        checkDisposable?.dispose()
        stopConnectionErrorTimer()
    }

    /**
     * Clearing the callback means nothing is delivered once the manager is released, even if setup
     * is never called again.
     */
    fun release() {
        checkDisposable?.dispose()
        checkDisposable = null
        stopConnectionErrorTimer()
        timerDisposable = null
        connectionErrorCallback = null
    }

    fun setup(connectionErrorCallback: ConnectionErrorCallback) {
        this.connectionErrorCallback = connectionErrorCallback
    }

    /**
     * Returns true when the active network reports internet capability. If there are no
     * capabilities, for example with no active network, it falls through to false. A VPN without
     * that capability counts as online only if the HTTP connect succeeds, because a failed connect
     * throws and is caught here. Below M, the result depends on the connect alone.
     */
    private fun isNetworkOnline(context: Context?): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .run {
                        this.getNetworkCapabilities(activeNetwork)?.run {
                            return if (hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                checkConnectionTimeout()
                                true
                            } else {
                                hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            }
                        }
                    }
            } else {
                checkConnectionTimeout()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The connection is opened and closed only to prove the configured site is reachable. A
     * failure within TIMEOUT throws to the caller.
     */
    private fun checkConnectionTimeout() {
        val url = URL(remoteAppConfig.endpoints.webSite)
        val urlc: HttpURLConnection = (url.openConnection() as HttpURLConnection).apply {
            connectTimeout = TIMEOUT
        }
        urlc.connect()
        urlc.disconnect()
    }

    private fun startInternetConnectionErrorTimer() {
        stopConnectionErrorTimer()
        // interval emits 0, 1, 2 and so on, with the first tick one second after start. Index 60
        // therefore arrives about 61 seconds after the timer begins.
        timerDisposable = Observable.interval(
            INTERNET_CONNECTION_ERROR_COUNTDOWN_INTERVAL,
            TimeUnit.SECONDS,
            Schedulers.io()
        ).map {
            val brPlayerConnectionStatus = ConnectivityMonitor.getInstance(context)
            val isBrInternetConnected = brPlayerConnectionStatus?.isConnected ?: false
            // A null monitor counts as disconnected. Because of short-circuiting, the slower
            // system check runs only when the monitor already reports a connection.
            val isInternetConnected = isBrInternetConnected && isNetworkOnline(context)
            Pair(it, isInternetConnected)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ (index, isInternetConnected) ->
            if (isInternetConnected) {
                stopConnectionErrorTimer()
                connectionErrorCallback?.onConnectionRenewed()
                stopConnectionErrorTimer()
            } else if (index >= INTERNET_CONNECTION_ERROR_COUNTDOWN) { // one minute passed
                connectionErrorCallback?.onCountdownTimerFinished()
                stopConnectionErrorTimer()
            }
        }, {
            it.printStackTrace()
        })
    }

    private fun stopConnectionErrorTimer() {
        // Only a live timer is disposed. The field is left set, and the next start simply replaces
        // it.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
    }

    interface ConnectionErrorCallback {
        fun onVideoStoppedDueToInternetConnection()
        fun onCountdownTimerFinished()
        fun onConnectionRenewed()
    }

    companion object {
        private const val INTERNET_CONNECTION_ERROR_COUNTDOWN: Long = 60L
        private const val INTERNET_CONNECTION_ERROR_COUNTDOWN_INTERVAL: Long = 1L
        /**
         * The value is in milliseconds (10 seconds), as HttpURLConnection.connectTimeout expects.
         */
        private const val TIMEOUT: Int = 10 * 1000
    }
}
