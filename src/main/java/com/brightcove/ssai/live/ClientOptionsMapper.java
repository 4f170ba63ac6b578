/*
 * Converts the client options from a VMAP player extension into an ad marker event by copying
 * three display flags: remaining ad count, remaining ad-break time and remaining ad time. It keeps
 * no state, so one instance can be reused.
 */
package com.brightcove.ssai.live;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.ssai.ClientOptions;
import com.brightcove.player.util.functional.Function;
import com.brightcove.ssai.ui.AdMarkerEvent;

public class ClientOptionsMapper implements Function<ClientOptions, AdMarkerEvent> {

    @NonNull @Override
    public AdMarkerEvent apply(@NonNull ClientOptions clientOptions) {

        return new AdMarkerEvent.Builder()
                .setShowNumberOfRemainingAds(clientOptions.getShowNumberOfRemainingAds())
                .setShowAdBreakRemainingTime(clientOptions.getShowAdBreakRemainingTime())
                .setShowAdRemainingTime(clientOptions.getShowAdRemainingTime())
                .build();
    }

}
