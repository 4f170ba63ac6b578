// Stand-in for the player SDK class HasPlayerExceptionListenerTrait (outside code, not served).
package com.calbeto.pdk.error.impl;

import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;

/** Hands each PlayerException to every listener. */
public class HasPlayerExceptionListenerTrait extends HasValueChangeHandlersTrait<PlayerException> implements HasPlayerExceptionListener {
}
