// Stand-in for the player SDK class Function (outside code, not served).
package com.calbeto.state.dsl;

/** Called on each change of state. */
public interface Function<S, D> {
    void when(S oldState, S newState, D data);
}
