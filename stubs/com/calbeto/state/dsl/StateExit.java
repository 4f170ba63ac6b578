// Stand-in for the player SDK class StateExit (outside code, not served).
package com.calbeto.state.dsl;

/** Decides whether a defined change of state may happen. */
public interface StateExit<S, D> {
    boolean when(S oldState, S newState, D data);
}
