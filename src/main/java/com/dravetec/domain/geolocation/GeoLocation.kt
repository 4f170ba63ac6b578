/*
 * Holds an optional country code for the device's location.
 */
package com.dravetec.domain.geolocation

data class GeoLocation(val countryCode: String?)
