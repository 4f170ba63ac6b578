// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), a remote settings service that no registry here serves. It keeps the defaults and the activated values; a fetch reads a JSON object of keys and values from the address that the system property firebase.remoteconfig.url names (a run's local server); without that property nothing is fetched and the defaults stay. There is no realtime channel, so update listeners are never called.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "remote-config").apply { isDaemon = true } }
    private val defaults = mutableMapOf<String, Any>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var fetched: Map<String, Any>? = null
    private var active: Map<String, Any> = emptyMap()
    private var lastFetchMillis: Long? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> =
        Tasks.call(executor) { this.settings = settings; null }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> =
        Tasks.call(executor) { this.defaults.putAll(defaults); null }

    /** True when the fetch brought values that differ from the active ones, which are then active. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(executor) { fetch(); activateFetched() }

    fun activate(): Task<Boolean> = Tasks.call(executor) { activateFetched() }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) = Unit

    fun getBoolean(key: String): Boolean = (active[key] ?: defaults[key])?.toString().toBoolean()

    private fun fetch() {
        val url = System.getProperty(URL_PROPERTY) ?: return
        val last = lastFetchMillis
        if (last != null && System.currentTimeMillis() - last < settings.minimumFetchIntervalInSeconds * 1000) return
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode !in 200..299) {
                throw FirebaseRemoteConfigException("fetch of $url answered ${connection.responseCode}", connection.responseCode)
            }
            val json = JSONObject(connection.inputStream.bufferedReader().readText())
            fetched = json.keys().asSequence().associateWith { json.get(it) }
            lastFetchMillis = System.currentTimeMillis()
        } finally {
            connection.disconnect()
        }
    }

    private fun activateFetched(): Boolean {
        val values = fetched ?: return false
        if (values == active) return false
        active = values
        return true
    }

    companion object {
        const val URL_PROPERTY = "firebase.remoteconfig.url"
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 0

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

class ConfigUpdate

class FirebaseRemoteConfigException(message: String, val code: Int) : Exception(message)
