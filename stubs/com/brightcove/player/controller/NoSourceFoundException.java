// Stand-in for the Brightcove player SDK (served by no registry): no source of the video can be played.
package com.brightcove.player.controller;

public class NoSourceFoundException extends Exception {
    public NoSourceFoundException() {
        super("No source was found for the video.");
    }

    public NoSourceFoundException(String message) {
        super(message);
    }
}
