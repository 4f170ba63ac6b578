/*
 * Contract for a lifecycle-bound component that exposes the handler registry through which
 * MediaStartEvent notifications are delivered to subscribers.
 */
package com.calbeto.adk.player.event.dispatcher.api;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.player.event.api.data.MediaStartEvent;
import com.calbeto.event.HasValueChangeHandlers;

public interface MediaStartEventDispatcher extends HasLifecycle
{
    public HasValueChangeHandlers<MediaStartEvent> getMediaStartEventValueChangeHandler();
}
