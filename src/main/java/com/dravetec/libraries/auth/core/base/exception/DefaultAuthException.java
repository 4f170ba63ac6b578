/*
 * Auth exception with no data of its own; it passes null for both superclass arguments.
 */
package com.dravetec.libraries.auth.core.base.exception;

public final class DefaultAuthException extends AuthException {
    public DefaultAuthException() {
        super(null, null);
    }
}
