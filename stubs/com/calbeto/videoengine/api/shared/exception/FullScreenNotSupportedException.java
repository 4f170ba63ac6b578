// Stand-in for the player SDK class FullScreenNotSupportedException (outside code, not served).
package com.calbeto.videoengine.api.shared.exception;

public class FullScreenNotSupportedException extends Exception {
    public FullScreenNotSupportedException(String message) {
        super(message);
    }
}
