package com.calbeto.pdk.state.api;

/**
 * A pause, start or seek request made through the customer media controller.
 */
public class CustomerMediaControllerRequest {

    /**
     * Only names which control was used; a SEEK request carries no target position.
     */
    public static enum Type {

        PAUSE,
        START,
        SEEK
    }

    private final Type type;

    public CustomerMediaControllerRequest(Type type) {
        this.type = type;
    }

    public Type getType()
    {
        return type;
    }
}
