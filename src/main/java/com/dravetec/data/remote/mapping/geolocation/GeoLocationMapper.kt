/*
 * Turns a geolocation response into the domain GeoLocation by taking the nested data.geolocation
 * value, which is null when data is absent.
 */
package com.dravetec.data.remote.mapping.geolocation

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.domain.geolocation.GeoLocation
import com.dravetec.libraries.content_compiler.data.source.remote.models.GeoLocationResponse

class GeoLocationMapper : DtoMapper<GeoLocationResponse, GeoLocation>() {

    override fun GeoLocationResponse.fromDto(): GeoLocation {
        return GeoLocation(
            data?.geolocation,
        )
    }
}
