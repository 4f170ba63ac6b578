/*
 * Deployment environments identified by a lowercase name string.
 */
package com.dravetec.core.environment

sealed class Environment2(val name: String) {
    object Dev : Environment2("dev")

    object Stage : Environment2("stage")

    object Qa : Environment2("qa")

    object Prod : Environment2("prod")

    val isQa: Boolean
        get() = this == Qa

    companion object {
        fun fromName(name: String?): Environment2 {
            // Matching is exact and case-sensitive, and null or unknown names fall back to Prod,
            // e.g. "Dev" gives Prod.
            return when (name) {
                "dev" -> Dev
                "prod" -> Prod
                "stage" -> Stage
                "qa" -> Qa
                else -> Prod
            }
        }
    }
}
