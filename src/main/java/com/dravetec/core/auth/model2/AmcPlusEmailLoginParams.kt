package com.dravetec.core.auth.model2

/**
 *
 * Login call used in conjunction with [logIn].  Used for users using an account which is associated via email for upstream authentication.
 *
 * @property email User's associated email
 * @property password User's associated account password
 */
class AmcPlusEmailLoginParams : AuthParams() {
    /**
     * Both must be assigned before equals or hashCode run, and email before
     * toString runs, or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var email: String
    lateinit var password: String

    /**
     * Equality depends only on email and password, not on the inherited authProvider.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmcPlusEmailLoginParams) return false

        if (email != other.email) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "AmcPlusEmailLoginParams(email=$email, password=****)"
    }
}
