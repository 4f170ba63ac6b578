package com.dravetec.core.auth.model2

/**
 * This object is leveraged to assist with Passwordless Signup using [signUp]
 *
 * @property email User's email address
 * @property country User's billing country
 */
class AmcPlusPasswordlessSignUpParams : AuthParams() {
    /**
     * Both must be assigned before equals, hashCode or toString run, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var email: String
    lateinit var country: String

    /**
     * Two parameter objects are equal when email and country match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmcPlusPasswordlessSignUpParams) return false

        if (email != other.email) return false
        if (country != other.country) return false

        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + country.hashCode()
        return result
    }

    override fun toString(): String {
        return "AmcPlusPasswordlessSignUpParams(email=$email, country=$country)"
    }
}
