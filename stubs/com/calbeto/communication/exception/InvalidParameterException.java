// Stand-in for the player SDK class InvalidParameterException (outside code, not served).
package com.calbeto.communication.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
