/*
 * Subtype of the player's NoSourceFoundException with a message, so its handlers also catch it.
 */
package com.brightcove.ssai.exception;

import com.brightcove.player.controller.NoSourceFoundException;

public class NoSuitableAdSourceException extends NoSourceFoundException {

    public NoSuitableAdSourceException(String format) {
        super(format);
    }
}
