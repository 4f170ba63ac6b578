/*
 * Checked exception that adds no state or constructors of its own.
 */
package com.dravetec.core.exceptions;

public final class AmcnException extends Exception{
}
