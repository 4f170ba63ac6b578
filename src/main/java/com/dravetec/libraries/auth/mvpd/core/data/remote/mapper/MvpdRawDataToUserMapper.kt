/*
 * Builds a TveMvpdUser by decoding the mvpd value from the JWT payload of the token and combining
 * it with the metadata and provider fields. A malformed token, a missing provider short name or
 * display name, or a missing metadata user id all throw instead of producing a partial user.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.mapper

import android.util.Base64
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.libraries.auth.core.base.jwt.JwtJson
import com.dravetec.libraries.auth.mvpd.core.base.extension.isHbaEnabled
import com.dravetec.libraries.auth.mvpd.core.base.extension.upstreamUserId
import com.dravetec.libraries.auth.mvpd.core.base.extension.userId
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.LogoBySize
import com.dravetec.libraries.auth.mvpd.core.data.remote.network_api.TveMvpdAuthPayload
import com.dravetec.libraries.base.base.Converter
import java.nio.charset.Charset

internal class MvpdRawDataToUserMapper : Converter<MvpdRawData, TveMvpdUser> {

    override fun MvpdRawData.convertPrimary(): TveMvpdUser {
        val tokenString = token.token

        // Decode JWT parts manually
        val parts = tokenString.split(".").dropLastWhile { it.isEmpty() }
        // Example: "a.b.c" gives three parts. "a.b." splits to a, b and an empty part; the empty
        // part is dropped, and the two remaining parts are accepted because the string ends with a
        // dot.
        val isValidToken =
            parts.size == 3 || (parts.size == 2 && tokenString.endsWith("."))

        check(isValidToken) { "The token has ${parts.size}. Expected : 3" }

        val encodedPayload = parts[1]
        // The second part is the payload, decoded as URL-safe Base64 without padding or line
        // wraps.
        val decoded = Base64.decode(encodedPayload, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val payloadJson = String(decoded, Charset.defaultCharset())

        val payload = JwtJson.json.decodeFromString(
            TveMvpdAuthPayload.serializer(),
            payloadJson
        )

        // A missing concurrency flag counts as false. The 40, 60 and 80 px logos use the exact
        // size or null, while the 120 px logo falls back to the largest available size.
        val user = TveMvpdUser(
            token = token,
            adobeId = metadata.userId,
            mvpd = payload.mvpd,
            mvpdProviderId = requireNotNull(mvpdProviderEntity.shortname),
            mvpdProviderName = requireNotNull(mvpdProviderEntity.displayName),
            hbaStatus = metadata.isHbaEnabled,
            isConcurrencyMonitoringEnabled = mvpdProviderEntity.concurrencyMonitoring ?: false,
            userUpstreamId = metadata.upstreamUserId,
            metadata = metadata,
            mvpdLogo40px = MvpdUser.Logo(
                mvpdProviderEntity.logo?.bgDark?.height40px,
                mvpdProviderEntity.logo?.bgWhite?.height40px
            ),
            mvpdLogo60px = MvpdUser.Logo(
                mvpdProviderEntity.logo?.bgDark?.height60px,
                mvpdProviderEntity.logo?.bgWhite?.height60px
            ),
            mvpdLogo80px = MvpdUser.Logo(
                mvpdProviderEntity.logo?.bgDark?.height80px,
                mvpdProviderEntity.logo?.bgWhite?.height80px
            ),
            mvpdLogo120px = MvpdUser.Logo(
                firstNonNullValue(mvpdProviderEntity.logo?.bgDark),
                firstNonNullValue(mvpdProviderEntity.logo?.bgWhite)),
            weblink = mvpdProviderEntity.weblinkUrl.android
        )

        return user
    }

    /**
     * Example: a logo with only 60 and 40 px URLs yields the 60 px one, and a null logo yields
     * null.
     */
    private fun firstNonNullValue(logo: LogoBySize?): String? =
        logo?.height120px ?: logo?.height80px ?: logo?.height60px ?: logo?.height40px
}
