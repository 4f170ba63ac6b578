/*
 * Receives Alexa directive broadcasts and routes them by directive name. SearchAndPlay payloads
 * are parsed for the first entity's nId, which becomes a deeplink event or a main-activity launch.
 * SearchAndDisplayResults payloads yield transcribed text posted to the search bus. Any other name
 * shows a toast, with the payload pretty-printed for the test namespace. Each handled directive
 * reports a true or false status back through the response PendingIntent carried in the intent,
 * when a context is present; the event buses and config come from Koin.
 */
package com.dravetec.data.local.alexa

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.dravetec.core.alexa.event_bus.DeeplinkEventBus
import com.dravetec.core.alexa.event_bus.events.DeeplinkEvent
import com.dravetec.core.alexa.event_bus.search.SearchEvent
import com.dravetec.core.alexa.event_bus.search.SearchEventBus
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.logIntentExtras
import com.dravetec.data.di.DataKoinComponent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.component.inject

@Instrumented
class AlexaDirectiveReceiver : BroadcastReceiver(), DataKoinComponent {

    private val TAG = "AlexaDirectiveReceiver"

    /**
     * Action and extra keys are read from the incoming intent, and EXTRA_DIRECTIVE_STATUS is
     * written into the reply; the two search names select the handler.
     */
    companion object {
        const val ACTION_ALEXA_DIRECTIVE = "com.amazon.alexa.vsk_app_agent_api.ACTION_ALEXA_DIRECTIVE"
        const val EXTRA_DIRECTIVE_PAYLOAD = "EXTRA_DIRECTIVE_PAYLOAD"
        const val EXTRA_DIRECTIVE_NAMESPACE = "EXTRA_DIRECTIVE_NAMESPACE"
        const val EXTRA_DIRECTIVE_NAME = "EXTRA_DIRECTIVE_NAME"
        const val EXTRA_DIRECTIVE_PAYLOAD_VERSION = "EXTRA_DIRECTIVE_PAYLOAD_VERSION"
        const val EXTRA_DIRECTIVE_RESPONSE_PENDING_INTENT = "EXTRA_DIRECTIVE_RESPONSE_PENDING_INTENT"
        const val EXTRA_DIRECTIVE_STATUS = "EXTRA_DIRECTIVE_STATUS"
        const val TEST_DIRECTIVE_NAMESPACE = "VSK.Test"
        const val SEARCH_AND_PLAY = "SearchAndPlay"
        const val SEARCH_AND_DISPLAY = "SearchAndDisplayResults"
    }

    /**
     * Koin inject() resolves these lazily, on first use inside onReceive.
     */
    private val deeplinkEventBus: DeeplinkEventBus by inject()
    private val alexaSearchDirectiveEventBus: SearchEventBus by inject()
    private val localAppConfig: LocalAppConfig by inject()

    /**
     * Malformed JSON is caught and treated like a missing field, so the result is true only when
     * searchText.transcribed exists and has been posted as a SearchEvent.
     */
    private fun handleSearchAndDisplayResults(payload: String?): Boolean {
        val alexaPayloadResponse: AlexaPayloadResponse? = try {
            Gson().fromJson(payload ?: "", AlexaPayloadResponse::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }

        val queryText =  alexaPayloadResponse?.searchText?.transcribed
        return if (queryText != null) {
            alexaSearchDirectiveEventBus.post(SearchEvent(queryText))
            true
        } else {
            false
        }
    }

    private fun handleSearchAndPlay(context: Context?, payload: String?): Boolean {
        val alexaPayloadResponse: AlexaPayloadResponse? = try {
            Gson().fromJson(payload ?: "", AlexaPayloadResponse::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        // Only the first entity is used; an empty entity list, or one without externalIds.nId,
        // yields false and no deeplink.
        val nId = alexaPayloadResponse?.entities?.firstOrNull()?.externalIds?.nId
        return if (nId != null) {
            postDeeplinkEvent(context, DeeplinkEvent(nId))

            true
        } else {
            false
        }
    }

    /**
     * When the deeplink bus reports a value, the event is posted to it. Otherwise the main
     * activity class named in the config is loaded by name and started with the nid as an extra.
     */
    private fun postDeeplinkEvent(context: Context?, deeplinkEvent: DeeplinkEvent) {
        if (deeplinkEventBus.hasValue()) {
            deeplinkEventBus.post(deeplinkEvent)
        } else {
            val launchIntent = Intent(context, Class.forName(localAppConfig.mainActivityClassName)).apply {
                putExtra("nid", deeplinkEvent.nid)
                // Needed because the activity is started from a receiver context, not from an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(launchIntent)
        }
    }

    /**
     * Sends nothing when the intent carries no response PendingIntent; a cancelled one is only
     * logged, so the receiver never fails on the reply.
     */
    private fun sendPendingIntentResponse(context: Context?, intent: Intent?, status: Boolean) {
        val pendingIntent = intent?.getParcelableExtra<PendingIntent>(EXTRA_DIRECTIVE_RESPONSE_PENDING_INTENT)
        if (pendingIntent != null) {
            val intentResult = Intent().putExtra(EXTRA_DIRECTIVE_STATUS, status)
            try {
                pendingIntent.send(context, 0, intentResult)
            } catch (e: PendingIntent.CanceledException) {
                Log.i(
                    TAG,
                    "Error sending pending intent to the VSK agent",
                    e
                )
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i(TAG, "AlexaDirectiveReceiver request from intent - $intent")

        // Log the extras of the received intent
        intent?.let { it.logIntentExtras() }

        // Broadcasts with any other action are ignored and get no response.
        if (ACTION_ALEXA_DIRECTIVE == intent?.action) {
            val namespace = intent?.getStringExtra(EXTRA_DIRECTIVE_NAMESPACE)
            val name = intent?.getStringExtra(EXTRA_DIRECTIVE_NAME)
            val payload = intent?.getStringExtra(EXTRA_DIRECTIVE_PAYLOAD)
            val version = intent?.getStringExtra(EXTRA_DIRECTIVE_PAYLOAD_VERSION)

            Log.i(TAG, "namespace - $namespace, name -$name , payload - $payload, version - $version")

            if (SEARCH_AND_PLAY == name) {
                // A null payload skips parsing and reports false.
                val deeplink = if (payload != null) {
                    handleSearchAndPlay(context, payload)
                } else {
                    false
                }
                if (context != null) {
                    sendPendingIntentResponse(context, intent, deeplink)
                }
            } else if (SEARCH_AND_DISPLAY == name) {
                //Alexa Search only
                val dataFound = if (payload != null) {
                    handleSearchAndDisplayResults(payload)
                } else {
                    false
                }
                if (context != null) {
                    sendPendingIntentResponse(context, intent, dataFound)
                }
            } else {
                // Test-namespace payloads are shown as JSON indented by four spaces; a payload
                // that does not parse as a JSON object shows a short failure toast instead.
                if (TEST_DIRECTIVE_NAMESPACE == namespace) {
                    try {
                        val jsonObject = JSONObject(payload ?: "")
                        val toastText = name + " \n " + jsonObject.toString(4)
                        Toast.makeText(context, toastText, Toast.LENGTH_LONG)
                            .show()
                    } catch (e: JSONException) {
                        Toast.makeText(context, "Failed parsing Alexa payload", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    val toastText = "Action $name is not supported"
                    Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
                }
                // Unsupported and test directives are always answered with a false status.
                if (context != null) {
                    sendPendingIntentResponse(context, intent, false)
                }
            }
        }
    }

    /**
     * Delegates to the default Koin lookup from DataKoinComponent.
     */
    override fun getKoin(): Koin {
        return super.getKoin()
    }
}
