/*
 * Auth exception with no extra fields; it hands null to both superclass arguments.
 */
package com.dravetec.libraries.auth.core.base.exception;

public final class GenericAuthException extends AuthException {
    public GenericAuthException() {
        super(null, null);
    }
}
