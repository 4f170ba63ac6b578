/*
 * A checked exception that carries two int codes, an error type and an extra code, alongside the
 * usual message and cause. Each of the four constructors sets both codes, and they cannot change
 * afterwards. Every caller shown here passes 0 for both.
 */
package com.calbeto.pdk.error.api;

public class PlayerException extends Exception {
    private final int playerErrorType;
    private final int playerExtraCode;

    /**
     * A named value for the error type argument; no constructor checks the type against it, so any
     * int is accepted.
     */
    public static final int SEEK_OUT_OF_RANGE = 1000;

    public PlayerException(String message, int playerErrorType, int playerExtraCode) {
        super(message);
        this.playerErrorType = playerErrorType;
        this.playerExtraCode = playerExtraCode;
    }

    public PlayerException(String message, Throwable cause, int playerErrorType, int playerExtraCode) {
        super(message, cause);
        this.playerErrorType = playerErrorType;
        this.playerExtraCode = playerExtraCode;
    }

    public PlayerException(Throwable cause, int playerErrorType, int playerExtraCode) {
        super(cause);
        this.playerErrorType = playerErrorType;
        this.playerExtraCode = playerExtraCode;
    }

    public PlayerException(int playerErrorType, int playerExtraCode) {
        super();
        this.playerErrorType = playerErrorType;
        this.playerExtraCode = playerExtraCode;
    }

    public int getPlayerErrorType() {
        return playerErrorType;
    }

    public int getPlayerExtraCode() {
        return playerExtraCode;
    }
}
