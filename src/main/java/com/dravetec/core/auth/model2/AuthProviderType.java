/*
 * Lists the four kinds of authentication provider that the auth model tells apart.
 */
package com.dravetec.core.auth.model2;

public enum AuthProviderType {
    AMCN,
    MVPD,
    GALAXY,
    MULTI
}
