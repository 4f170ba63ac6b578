// Stand-in for the player SDK class StateMachine (outside code, not served): its states, inputs and callbacks work for real.
package com.calbeto.state.dsl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A finite state machine built with define(state).when(input).change(state)...end(). An input
 * that the current state defines moves to the new state when every StateExit allows it; the
 * OnInput callbacks see every input, the Function callbacks every change.
 */
public class StateMachine<S, I, D> {
    private final Map<S, Map<I, S>> transitions = new HashMap<S, Map<I, S>>();
    private final List<Function<S, D>> functions = new ArrayList<Function<S, D>>();
    private final List<OnInput<S, D>> onInputs = new ArrayList<OnInput<S, D>>();
    private final List<StateExit<S, D>> exits = new ArrayList<StateExit<S, D>>();
    private S state;

    public StateMachine<S, I, D> init(S initial) {
        state = initial;
        return this;
    }

    public Definition define(S source) {
        if (!transitions.containsKey(source)) {
            transitions.put(source, new HashMap<I, S>());
        }
        return new Definition(source);
    }

    public StateMachine<S, I, D> call(Function<S, D> function) {
        functions.add(function);
        return this;
    }

    public StateMachine<S, I, D> call(OnInput<S, D> onInput) {
        onInputs.add(onInput);
        return this;
    }

    public StateMachine<S, I, D> allow(StateExit<S, D> exit) {
        exits.add(exit);
        return this;
    }

    public StateMachine<S, I, D> end() {
        return this;
    }

    public synchronized S getState() {
        return state;
    }

    /** Returns true when the input changed the state. */
    public synchronized boolean input(I input, D data) {
        S current = state;
        for (OnInput<S, D> onInput : new ArrayList<OnInput<S, D>>(onInputs)) {
            onInput.when(current, data);
        }
        Map<I, S> defined = transitions.get(current);
        S next = defined == null ? null : defined.get(input);
        if (next == null || current != state) {
            return false;
        }
        for (StateExit<S, D> exit : new ArrayList<StateExit<S, D>>(exits)) {
            if (!exit.when(current, next, data)) {
                return false;
            }
        }
        state = next;
        for (Function<S, D> function : new ArrayList<Function<S, D>>(functions)) {
            function.when(current, next, data);
        }
        return true;
    }

    public class Definition {
        private final S source;

        Definition(S source) {
            this.source = source;
        }

        public Transition when(I input) {
            return new Transition(this, input);
        }

        public StateMachine<S, I, D> end() {
            return StateMachine.this;
        }
    }

    public class Transition {
        private final Definition definition;
        private final I input;

        Transition(Definition definition, I input) {
            this.definition = definition;
            this.input = input;
        }

        public Definition change(S destination) {
            transitions.get(definition.source).put(input, destination);
            return definition;
        }
    }
}
