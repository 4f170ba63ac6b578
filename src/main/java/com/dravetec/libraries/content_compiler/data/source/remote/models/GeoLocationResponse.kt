/*
 * Wraps the nullable data entity that carries the geolocation value.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

data class GeoLocationResponse(
    val data: GeoLocationDataEntity?
)
