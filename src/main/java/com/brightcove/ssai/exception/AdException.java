/*
 * Checked exception for ad failures that carries only a text message.
 */
package com.brightcove.ssai.exception;

public class AdException extends Exception {

    public AdException(String text) {
        super(text);
    }
}
