/*
 * Groups MVPD-side auth parameters; every subclass reports MVPD as its authProvider.
 */
package com.dravetec.core.auth.model2

sealed class MvpdAuthBase(): com.dravetec.core.auth.model2.AuthBase(AuthProviderType.MVPD)
