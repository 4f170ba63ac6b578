/*
 * Looks up the advertising ID and the limit-ad-tracking flag through AdvertisingIdClient. If that
 * throws one of three known exceptions, it reads both values from secure system settings instead.
 * The work sits inside Single.fromCallable, so nothing runs until subscription, and the lookup
 * runs on whatever scheduler the caller subscribes on. Any other exception reaches the subscriber
 * as an error.
 */
package com.dravetec.core.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import com.dravetec.core.extensions.getDeviceId
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import io.reactivex.rxjava3.core.Single
import java.io.IOException

class AdvertisingIdProvider {
    fun getAdvertisingIdSingle(context: Context): Single<Pair<String, Boolean>> = Single.fromCallable {
        var advertisingId: String
        var isLimitEnabled: Boolean

        try {
            // A null ID from the client becomes an empty string.
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
            AppLogger.debug(
                AdvertisingIdProvider::class.java.simpleName,
                ":: android advertising id: $advertisingId"
            )
            isLimitEnabled = AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
        } catch (e: IOException) {
            val fromSettings = readAdvertisingIdFromSettings(context.contentResolver)
            advertisingId = fromSettings.first
            isLimitEnabled = fromSettings.second
        } catch (e: GooglePlayServicesNotAvailableException) {
            val fromSettings = readAdvertisingIdFromSettings(context.contentResolver)
            advertisingId = fromSettings.first
            isLimitEnabled = fromSettings.second
        } catch (e: GooglePlayServicesRepairableException) {
            val fromSettings = readAdvertisingIdFromSettings(context.contentResolver)
            advertisingId = fromSettings.first
            isLimitEnabled = fromSettings.second
        }

        advertisingId to isLimitEnabled
    }

    @SuppressLint("HardwareIds")
    private fun readAdvertisingIdFromSettings(resolver: ContentResolver): Pair<String, Boolean> = try {
        // A nonzero limit_ad_tracking value means tracking is limited; getInt throws
        // SettingNotFoundException when that key is absent.
        Settings.Secure.getString(resolver, "advertising_id") to
            (Settings.Secure.getInt(resolver, "limit_ad_tracking") != 0)
    } catch (e: Settings.SettingNotFoundException) {
        // When the setting is missing, the result is the device ID with tracking reported as not
        // limited.
        resolver.getDeviceId() to false
    }
}
