/*
 * Tracks whether the device can reach the internet in two separate ways. A system network callback
 * pushes Connected or Disconnected events into a shared flow, which observe() exposes. The
 * callback is registered only after the process lifecycle reaches created. refresh() runs an
 * on-demand check instead: a link check, then an HTTP connection to a DNS lookup URL built from
 * the remote config. The dispatcher, scope and config are resolved lazily through Koin on first
 * use.
 */
package com.dravetec.core.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.KoinAware
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.utils.AppLogger
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class NetworkConnectionManager(context: Context): NetworkStateSource, KoinAware {

    companion object {
    }

    private val dispatcher by inject<CoroutineDispatcher>(Qualifiers.mainCoroutineContext)
    private val scope by inject<CoroutineScope>(Qualifiers.applicationCoroutineScope)
    private val appConfig by inject<RemoteAppConfig>()
    private val connectivityManager =
        context.getSystemService(
            Context.CONNECTIVITY_SERVICE,
        ) as ConnectivityManager

    /**
     * Because replay is 0, a new collector gets no current status, only changes made after it
     * subscribes, so callers need refresh() for the present state. The single extra slot with
     * DROP_OLDEST means tryEmit always succeeds and a slow collector sees only the newest status;
     * with no collector, events are lost.
     */
    private val statusFlow = MutableSharedFlow<NetworkConnectionStatus>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                statusFlow.tryEmit(NetworkConnectionStatus.Connected)
            }

            override fun onLost(network: Network) {
                statusFlow.tryEmit(NetworkConnectionStatus.Disconnected)
            }

            override fun onUnavailable() {
                statusFlow.tryEmit(NetworkConnectionStatus.Disconnected)
            }
        }

        // This is launched on the main dispatcher because Lifecycle.addObserver must run on the
        // main thread. A newly added observer is brought up to the lifecycle's current state, so
        // onCreate still fires when the process has already been created.
        scope.launch(dispatcher) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                    connectivityManager.registerNetworkCallback(buildNetworkRequest(), networkCallback)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            })
        }
    }

    /**
     * The result is only returned to the caller and is not emitted into statusFlow, so observers
     * do not see it.
     */
    override suspend fun refresh(): NetworkConnectionStatus = if (checkReachability()) {
        NetworkConnectionStatus.Connected
    } else {
        NetworkConnectionStatus.Disconnected
    }

    override fun observe(): Flow<NetworkConnectionStatus> = statusFlow

    /**
     * Listed transport types are matched as any-of, so the request covers a Wi-Fi or a cellular
     * network that has internet capability.
     */
    fun buildNetworkRequest(): NetworkRequest =
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

    /**
     * Success only means a connection to the URL opened within 5 seconds. The response is never
     * read, so any HTTP status counts as reachable. Any exception, such as a malformed URL, an
     * unknown host or a timeout, yields false. The check runs on the IO dispatcher because
     * connect() blocks.
     */
    private suspend fun isDnsResolvable(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Falls back to a public DNS-over-HTTPS lookup of the web site's host when no DNS URL
                // is configured
                val dns = appConfig.endpoints.run {
                    dnsWebSiteUrl ?: "https://dns.google/resolve?name=${webSite?.let { URL(it).host }}&type=a&do=1"
                }

                // The connection is passed through the New Relic agent's wrapper before the cast.
                val conn = URLConnectionInstrumentation.openConnection(URL(dns).openConnection()) as HttpURLConnection
                conn.connectTimeout = 5000
                conn.connect()
                // The connection is closed at once because only the ability to connect matters.
                conn.disconnect()
                true
            } catch (e: Exception) {
                AppLogger.debug(CoroutineScope::class.java.simpleName, "DNS Unreachable due to: $e")
                false
            }
        }
    }

    /**
     * The cheap link check runs first, so with no link the 5-second HTTP attempt is skipped. For
     * example, on API 21 with no active network this returns false without any request.
     */
    suspend fun checkReachability(): Boolean {
        val hasLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) hasValidatedInternet() else hasActiveConnection()
        return if (hasLink) isDnsResolvable() else false
    }

    /**
     * Returns true if any network has both INTERNET and VALIDATED. A network whose capabilities
     * come back null, for example one that vanished between calls, is skipped.
     */
    private fun hasValidatedInternet(): Boolean {
        for (network in connectivityManager.allNetworks) {
            val caps = connectivityManager.getNetworkCapabilities(network) ?: continue
            val hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val hasValidated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            if (hasInternet && hasValidated) {
                return true
            }
        }
        return false
    }

    /**
     * Fallback below API 23 that uses deprecated NetworkInfo; a null value means there is no
     * default network.
     */
    private fun hasActiveConnection(): Boolean {
        @Suppress("DEPRECATION")
        val active = connectivityManager.activeNetworkInfo ?: return false
        @Suppress("DEPRECATION")
        return active.isConnected
    }
}
