// Stand-in for the player SDK class PlayerError (outside code, not served).
package com.calbeto.adk;

import com.calbeto.pdk.error.api.PlayerException;

/** A PlayerException as the public player reports it, with the player it came from. */
public class PlayerError {
    private final PlayerException exception;
    private final Player player;

    public PlayerError(PlayerException exception, Player player) {
        this.exception = exception;
        this.player = player;
    }

    public String getMessage() {
        return exception.getMessage();
    }

    public int getPlayerErrorType() {
        return exception.getPlayerErrorType();
    }

    public int getPlayerExtraCode() {
        return exception.getPlayerExtraCode();
    }

    public Player getPlayer() {
        return player;
    }
}
