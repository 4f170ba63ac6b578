/*
 * Holds the nullable geolocation string nested inside a geolocation response.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

data class GeoLocationDataEntity(
    val geolocation: String?
)
