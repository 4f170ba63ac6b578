package com.dravetec.core.auth.model2

/**
 * Parameters to be used with using verify short code for [logIn]
 *
 * @property code Short code meant for this login
 */
class AmcPlusShortCodeLoginParams(val code: String) : AuthParams() {

    /**
     * Instances with the same code are equal, whatever object they are.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmcPlusShortCodeLoginParams) return false

        if (code != other.code) return false

        return true
    }

    /**
     * Matches equals, so the hash depends on code alone.
     */
    override fun hashCode(): Int {
        return code.hashCode()
    }

    override fun toString(): String {
        return "AmcPlusShortCodeLoginParams(code=$code)"
    }
}
