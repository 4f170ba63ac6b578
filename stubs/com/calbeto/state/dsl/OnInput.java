// Stand-in for the player SDK class OnInput (outside code, not served).
package com.calbeto.state.dsl;

/** Called on each input, with the state it arrives in. */
public interface OnInput<S, D> {
    void when(S state, D data);
}
