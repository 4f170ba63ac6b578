package com.dravetec.core.model.optimizely

/**
 * Reads the variables of one feature flag by name; a variable that is not set reads as null.
 */
fun interface FeatureVariableReader {
    fun getInt(name: String): Int?
}
