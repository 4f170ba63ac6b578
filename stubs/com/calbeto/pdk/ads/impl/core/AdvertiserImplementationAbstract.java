// Stand-in for the player SDK class AdvertiserImplementationAbstract (outside code, not served).
package com.calbeto.pdk.ads.impl.core;

import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdErrorException;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementationShared;

/** Keeps an ad plugin's playback and error listeners; subclasses fire on them. */
public abstract class AdvertiserImplementationAbstract implements AdvertiserImplementationShared {
    protected final HasValueChangeHandlers<AdPlaybackState> adPlaybackStateHasValueChangeHandlers = new HasValueChangeHandlersTrait<AdPlaybackState>();
    protected final HasValueChangeHandlers<AdErrorException> adErrorExceptionHasValueChangeHandlers = new HasValueChangeHandlersTrait<AdErrorException>();

    @Override
    public HandlerRegistration addEventListener(ValueChangeHandler<AdPlaybackState> handler) {
        return adPlaybackStateHasValueChangeHandlers.addValueChangeHandler(handler);
    }

    @Override
    public HandlerRegistration addErrorListener(ValueChangeHandler<AdErrorException> handler) {
        return adErrorExceptionHasValueChangeHandlers.addValueChangeHandler(handler);
    }
}
