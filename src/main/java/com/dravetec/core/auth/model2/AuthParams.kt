/*
 * Groups AMCN-side auth parameters; every subclass reports AMCN as its authProvider.
 */
package com.dravetec.core.auth.model2

sealed class AuthParams(): com.dravetec.core.auth.model2.AuthBase(AuthProviderType.AMCN)
