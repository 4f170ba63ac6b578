/*
 * Holds the geolocation value, which may be null when absent.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

data class GeoLocationDataEntity(
    val geolocation: String?,
)
