/*
 * Keeps a debug-logging flag in step with the debug config stream and passes each change on to
 * AppLogger. Collection of the stream starts when the object is constructed, in the supplied
 * coroutine scope, and lasts as long as that scope does. Updates are applied only on Fire TV
 * devices; on any other device the flag stays false.
 */
package com.dravetec.data.log

import android.content.Context
import android.util.Log
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This class responsible to provide logs state from Config to logger
 * Logging stays off until the config enables it.
 */
class LogStateProvider(
    private val configsRepository: ConfigRepository,
    private val coroutineScope: CoroutineScope,
    private val context: Context
) : DataKoinComponent {

    var debugEnabled: Boolean = false
        private set

    init {
        // Runs at construction, so the flag can change from the first config emission onward.
        subscribeToDebugConfigUpdates()
    }

    fun logState(): Boolean {
        // Logs through android.util.Log directly, so this line prints whatever state AppLogger is
        // in.
        Log.i(LogStateProvider::class.java.simpleName, "Logs enabled - $debugEnabled")
        return debugEnabled
    }

    private fun subscribeToDebugConfigUpdates() {
        coroutineScope.launch {
            configsRepository.observeDebugConfig().collect {
                setEnabled(it.loggingEnabled)
            }
        }
    }

    private fun setEnabled(enabled: Boolean) {
        // On a non-Fire TV device the update is dropped, and neither debugEnabled nor AppLogger
        // changes.
        context.packageManager.isFireTv().let {
            if (!it) return
        }

        debugEnabled = enabled
        AppLogger.setLoggingEnabled(enabled)
    }
}
