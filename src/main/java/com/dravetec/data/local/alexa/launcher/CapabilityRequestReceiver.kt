/*
 * Answers any capability request by broadcasting a reply to a single launcher package that tells
 * it how to start this app. The receiver reads the sign-in state and two configs injected through
 * Koin, then passes them to the companion's broadcastCapabilities, which other code can also call
 * with its own values. The sign-in state decides whether the main activity is offered as the play
 * target or as the sign-in target. The partner id, the channel display name and a fixed data-name
 * extra are added in both cases.
 */
package com.dravetec.data.local.alexa.launcher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import org.koin.core.component.inject

class CapabilityRequestReceiver : BroadcastReceiver(), DataKoinComponent {

    private val authenticationRepository: AuthRepository by inject()

    private val localAppConfig: LocalAppConfig by inject()

    private val remoteAppConfig: RemoteAppConfig by inject()

    /**
     * This is evaluated on every read, so each request gets the current sign-in state instead of a
     * value cached when the receiver was built.
     */
    private val isSignedIn: Boolean
        get() = authenticationRepository.isSignedIn()

    override fun onReceive(context: Context?, intent: Intent?) {
        // The incoming intent is only logged, so every request gets the same kind of reply
        // whatever it contains.
        AppLogger.debug(this::class.java.simpleName, "received capabilities request from intent - $intent")
        broadcastCapabilities(
            context,
            isSignedIn,
            localAppConfig,
            remoteAppConfig,
        )
    }

    companion object {

        fun broadcastCapabilities(
            context: Context?,
            isSignedIn: Boolean,
            localAppConfig: LocalAppConfig,
            remoteAppConfig: RemoteAppConfig,
        ) {
            val intent = Intent().apply {
                // This restricts delivery of the broadcast to that one package.
                setPackage(AMAZON_PACKAGE_NAME)
                action = ACTION_CAPABILITIES
                // Only one of the two groups of extras is written, and both point to the same main
                // activity. The launcher can tell the sign-in state only from which keys are
                // present.
                if (isSignedIn) {
                    putExtra(PLAY_INTENT_ACTION, Intent.ACTION_MAIN)
                    putExtra(PLAY_INTENT_PACKAGE, localAppConfig.applicationId)
                    putExtra(PLAY_INTENT_CLASS, localAppConfig.mainActivityClassName)
                } else {
                    putExtra(SIGNIN_INTENT_ACTION, Intent.ACTION_MAIN)
                    putExtra(SIGNIN_INTENT_PACKAGE, localAppConfig.applicationId)
                    putExtra(SIGNIN_INTENT_CLASS, localAppConfig.mainActivityClassName)
                }
                putExtra(PARTNER_ID, localAppConfig.amazonPartnerId)
                // When channel is null, the display-name extra is stored with a null value.
                putExtra(DISPLAY_NAME, remoteAppConfig.channel?.fullName)
                putExtra(DATA_EXTRA_NAME_KEY, DATA_EXTRA_NAME)
            }
            // With a null context nothing is sent, but the log line below still runs.
            context?.sendBroadcast(intent)
            AppLogger.debug(this::class.java.simpleName, "send broadcastCapabilities $intent")
        }

        private const val AMAZON_PACKAGE_NAME = "com.amazon.tv.launcher"
        private const val ACTION_CAPABILITIES = "com.amazon.device.CAPABILITIES"

        // labels
        private const val DISPLAY_NAME = "amazon.intent.extra.DISPLAY_NAME"
        private const val SIGNIN_INTENT_ACTION = "amazon.intent.extra.SIGNIN_INTENT_ACTION"
        private const val PLAY_INTENT_ACTION = "amazon.intent.extra.PLAY_INTENT_ACTION"
        private const val PLAY_INTENT_PACKAGE = "amazon.intent.extra.PLAY_INTENT_PACKAGE"
        private const val PLAY_INTENT_CLASS = "amazon.intent.extra.PLAY_INTENT_CLASS"
        private const val SIGNIN_INTENT_PACKAGE = "amazon.intent.extra.SIGNIN_INTENT_PACKAGE"
        private const val SIGNIN_INTENT_CLASS = "amazon.intent.extra.SIGNIN_INTENT_CLASS"
        private const val PARTNER_ID = "amazon.intent.extra.PARTNER_ID"
        private const val DATA_EXTRA_NAME_KEY = "amazon.intent.extra.DATA_EXTRA_NAME"

        // value sent under the DATA_EXTRA_NAME_KEY label
        const val DATA_EXTRA_NAME = "nid"
    }
}
