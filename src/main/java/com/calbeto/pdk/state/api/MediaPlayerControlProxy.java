package com.calbeto.pdk.state.api;

import com.calbeto.event.HasValueChangeHandlers;

public interface MediaPlayerControlProxy
{

    /**
     * In the Android implementation, AD falls back to the standby control when no ad control
     * matches the id given to setAdMediaControllerId.
     */
    public static enum PlayerType
    {
        CONTENT,
        AD,
        STANDBY
    }

    /**
     * switches the internal media player control used (depending on the ad state)
     * @param playerType PlayerType
     */
    void switchPlayerType(PlayerType playerType);

    /**
     *
     * @param id String current ad media controller
     */
    void setAdMediaControllerId(String id);

    /**
     * The handler retrieved from this method is used for successfully
     * managing the customer media controller state.
     *
     * @return HasValueChangeHandlers
     */
    HasValueChangeHandlers<CustomerMediaControllerRequest> getCustomerMediaControllerRequestHandler();
}
