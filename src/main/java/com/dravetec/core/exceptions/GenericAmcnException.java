/*
 * A CoreException that passes null for both base arguments; only code in this package can
 * construct it.
 */
package com.dravetec.core.exceptions;

public final class GenericAmcnException extends CoreException {
    protected GenericAmcnException() {
        super(null, null);
    }
}
