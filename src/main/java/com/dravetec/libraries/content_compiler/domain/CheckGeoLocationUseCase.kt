/*
 * Decides whether the reported geolocation is allowed and returns a Result<Boolean>. If the local
 * flag is off or no geolocation URL is set in the remote config, it succeeds with true without
 * calling the datasource. Otherwise a datasource failure is passed through unchanged, and a
 * successful response is matched against the remote list of available countries. A match gives
 * success(true), and anything else gives a failure holding an ErrorDescriptionException built from
 * localized strings.
 */
package com.dravetec.libraries.content_compiler.domain

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.ErrorDescription
import com.dravetec.core.message.ErrorDescriptionException
import com.dravetec.content_compiler.data.data_sources.remote.GeoLocationDatasource
import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse

/**
 * Checks whether the geolocation reported by the remote datasource
 * is one of the countries available in the remote app config
 */
class CheckGeoLocationUseCase(
    private val geoLocationDatasource: GeoLocationDatasource,
    private val resources: AmcnResources,
    private val networkConfig: LocalAppConfig,
    private val remoteAppConfig: RemoteAppConfig
) {

    /**
     * Params carries nothing and is ignored, so every call runs the same check.
     */
    suspend operator fun invoke(params: Params) = checkIsGeoLocationSupported()

    private suspend fun checkIsGeoLocationSupported(): Result<Boolean> {
        /** If geolocation check is not available
         * then it means the country is valid
         */
        if (!isGeoLocationCheckAvailable()) return Result.success(true)

        val geolocationResult = geoLocationDatasource.getGeoLocation()
        val responseException = geolocationResult.exceptionOrNull()

        return when {
            responseException != null -> {
                Result.failure(responseException)
            }

            else -> toResult(geolocationResult.getOrThrow())
        }
    }

    private fun toResult(response: GeoLocationResponse): Result<Boolean> =
        when (isGeoLocationSupported(response)) {
            true -> Result.success(true)
            else -> Result.failure(createException())
        }

    /**
     * A match requires a non-null country list that contains the reported geolocation. A missing
     * list, or a null result from contains, counts as unsupported.
     */
    private fun isGeoLocationSupported(response: GeoLocationResponse) = when {
        remoteAppConfig.availableCountries != null ->
            remoteAppConfig.availableCountries?.contains(response.data?.geolocation) ?: false

        else -> false
    }

    /**
     * Both the local flag and a non-null remote geolocation URL are required. If either is
     * missing, the check is skipped and the country is accepted.
     */
    private fun isGeoLocationCheckAvailable() =
        networkConfig.isGeolocationVerificationEnabled &&
            remoteAppConfig.endpoints.geolocationUrl != null

    private fun createException() =
        ErrorDescriptionException(buildErrorDescription())

    private fun buildErrorDescription() =
        ErrorDescription(
            -1,
            resources.getTitleM15("androiderror_101_description"),
            resources.getTitleM15("help_center_support_msg"),
            "",
            ""
        )

    class Params
}
