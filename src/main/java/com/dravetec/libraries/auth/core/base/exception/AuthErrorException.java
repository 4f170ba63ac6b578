/*
 * Auth exception carrying an M15AuthIdentity in a public, mutable field; it passes null for both
 * superclass constructor arguments.
 */
package com.dravetec.libraries.auth.core.base.exception;

import com.dravetec.core.auth.model2.M15AuthIdentity;

public final class AuthErrorException extends AuthException {
    public M15AuthIdentity authError;

    protected AuthErrorException() {
        super(null, null);
    }

    public final M15AuthIdentity getAuthError() {
        return this.authError;
    }
}
