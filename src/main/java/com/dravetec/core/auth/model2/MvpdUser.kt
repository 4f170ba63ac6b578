package com.dravetec.core.auth.model2

/**
 * An object returned by the library that represents an user
 */
interface MvpdUser: M15AuthIdentity {
    /**
     * Id
     */
    val adobeId: String

    /**
     * Id representing the MVPD instance
     */
    val mvpd: String

    /**
     * Id representing the MVPD Provider
     */
    val mvpdProviderId: String

    val hbaStatus: Boolean

    val isConcurrencyMonitoringEnabled: Boolean

    /**
     * May be null.
     */
    val userUpstreamId: String?

    val metadata: Map<String, String>

    /**
     * Logo with a light and a dark variant
     *
     * @property light Weblink to the light version
     * @property dark Weblink to the dark version
     */
    class Logo(val light: String? = null, val dark: String? = null){
        // Equal when both variants match; two null variants count as equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Logo) return false

            if (light != other.light) return false
            if (dark != other.dark) return false

            return true
        }

        override fun hashCode(): Int {
            // A null variant hashes as 0, so Logo() has hash 31 * 0 + 0 = 0.
            var result = light?.hashCode() ?: 0
            result = 31 * result + (dark?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Logo(light=$light, dark=$dark)"
        }
    }

    /**
     * Logo at a 120 px width
     */
    val mvpdLogo120px: Logo?

    /**
     * Weblink to the Provider
     */
    val weblink: String?
}
