/*
 * Holds a key and secret pair as a value type with field-based equality.
 */
package com.dravetec.analytics.domain.m_particle

data class MParticleCredentials(val key: String, val secret: String) {
    override fun toString(): String = "MParticalCredentials(key=$key, secret=$secret)"
}
