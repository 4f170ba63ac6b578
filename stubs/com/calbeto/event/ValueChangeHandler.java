// Stand-in for the player SDK class ValueChangeHandler (outside code, not served).
package com.calbeto.event;

public interface ValueChangeHandler<T> {
    void onValueChange(ValueChangeEvent<T> event);
}
