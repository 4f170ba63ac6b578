/*
 * Supplies the Cast framework with its session options, through the OptionsProvider callbacks. The
 * receiver application id is read from configs injected through Koin. The media options send both
 * the media notification and the expanded controller to ExpandedControlsActivity. The receiver app
 * is stopped when a session ends, and no extra session providers are offered.
 */
package com.dravetec.casting

import android.content.Context
import com.dravetec.casting.di.CastingKoinComponent
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import org.koin.core.component.inject

class CastOptionsProvider :
    OptionsProvider,
    CastingKoinComponent {

    /**
     * Resolved through Koin's inject delegate the first time receiverAppId reads it.
     */
    private val coreConfig: LocalAppConfig by inject()
    private val configRepository: GetEnvironmentName by inject()

    /**
     * Computed on every read: the environment name comes first, then the production receiver id,
     * and an empty string only when both are null.
     */
    private val receiverAppId: String
        get() =
            configRepository.getEnvironmentName()
                ?: coreConfig.getReceiverAppId()?.prodReceiverId
                ?: ""

    override fun getCastOptions(context: Context): CastOptions {
        // The skip step is 30,000 ms, so the notification's skip actions move playback by 30
        // seconds.
        val notificationOptions =
            NotificationOptions.Builder()
                .setSkipStepMs(30_000L)
                .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
                .build()

        // The expanded controller uses the same activity as the notification target, so both lead
        // to one screen.
        val mediaOptions =
            CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(
                    ExpandedControlsActivity::class.java.name
                )
                .build()

        return CastOptions.Builder()
            .setReceiverApplicationId(receiverAppId)
            .setCastMediaOptions(mediaOptions)
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    /**
     * Returning null adds no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
