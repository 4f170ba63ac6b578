/*
 * Carries one MVPD provider id; data-class equality and hashing compare only that id.
 */
package com.dravetec.core.auth.model2

data class MvpdProviderAuthenticationParams(
    val mvpdProviderId: String
) : MvpdAuthBase()
