/*
 * Contract for a lifecycle-bound component that exposes the handler registry through which
 * MediaEndEvent notifications reach subscribers.
 */
package com.calbeto.adk.player.event.dispatcher.api;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.player.event.api.data.MediaEndEvent;
import com.calbeto.event.HasValueChangeHandlers;

public interface MediaEndEventDispatcher extends HasLifecycle
{
    public HasValueChangeHandlers<MediaEndEvent> getMediaEndEventValueChangeHandler();
}
