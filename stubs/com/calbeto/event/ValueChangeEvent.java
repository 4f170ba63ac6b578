// Stand-in for the player SDK class ValueChangeEvent (outside code, not served): events are handed to handlers for real.
package com.calbeto.event;

/** Carries one value to ValueChangeHandlers. */
public class ValueChangeEvent<T> extends PLEvent<ValueChangeHandler<T>> {
    private final T value;

    public ValueChangeEvent(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public void dispatch(ValueChangeHandler<T> handler) {
        handler.onValueChange(this);
    }
}
