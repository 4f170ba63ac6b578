/*
 * Wraps the geolocation payload; both this and its data may be null.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

data class GeoLocationResponse(
    val data: GeoLocationDataEntity?,
)
