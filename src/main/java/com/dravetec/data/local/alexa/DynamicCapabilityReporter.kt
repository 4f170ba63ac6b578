package com.dravetec.data.local.alexa

import android.content.Context
import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest
import com.amazon.alexa.vsk_app_agent_api.AlexaCapability
import com.amazon.alexa.vsk_app_agent_client_lib.VSKAgentClient
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.di.ApplicationScopeQualifiers
import com.dravetec.data.di.CoroutineQualifiers
import com.dravetec.data.di.DataKoinComponent
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Reports the app's dynamic capabilities to Alexa through the VSK agent client.
 * Reporting only happens on Fire TV devices.
 */
class DynamicCapabilityReporter(private val context: Context) : DataKoinComponent {
    private val TAG = "CapabilitiesReporter"
    private val coroutineScope by inject<CoroutineScope>(ApplicationScopeQualifiers.applicationScopeQualifier)
    private val coroutineContext by inject<CoroutineContext>(CoroutineQualifiers.ioCoroutineQualifier)
    /**
     * Created on first use, which happens inside the launched coroutine.
     */
    private val vskClient by lazy { VSKAgentClient(context) }

    private fun reportCapabilities(
        capabilities: List<String>,
        retry: Boolean = true,
    ) {
        // On other devices nothing is sent or logged.
        if (context.packageManager.isFireTv()) {
            coroutineScope.launch(coroutineContext) {
                val capabilityList = capabilities.map { AlexaCapability(it) }
                val request = AddOrUpdateCapabilitiesRequest(capabilityList)
                val success = vskClient.addOrUpdateCapabilities(request)

                if (!success) {
                    if (retry) {
                        // Retries once: the second call passes retry = false, so a failure is
                        // tried at most twice before being logged. The retry launches a new
                        // coroutine.
                        reportCapabilities(
                            capabilities,
                            false,
                        )
                    } else {
                        LogInstrumentation.i(
                            TAG,
                            "Failed reporting Alexa capabilities - $capabilities",
                        )

                        // Logged under the CoroutineScope class name rather than TAG.
                        AppLogger.errorWithThrowable(
                            CoroutineScope::class.java.simpleName,
                            "Failed reporting Alexa capabilities - $capabilities",
                            throwable = Exception("Failed reporting Alexa capabilities"),
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports an empty capability list to Alexa, clearing the app's dynamic capabilities.
     */
    fun removeDynamicCapabilities() {
        // An empty list makes Alexa drop every previously reported dynamic capability.
        reportCapabilities(capabilities = emptyList())
    }

    /**
     * Reports the given dynamic capabilities to Alexa.
     *
     * @param capabilities all dynamic capabilities of the app
     */
    fun reportDynamicCapabilities(capabilities: List<String>) {
        reportCapabilities(capabilities)
    }

    /**
     * Sends a test directive to Alexa to verify that dynamic capabilities are working.
     */
    fun sendTestDirective() {
        // Runs on any device, unlike reporting, and the result is not checked.
        coroutineScope.launch(coroutineContext) {
            vskClient.sendCapabilityTestDirective()
        }
    }
}
