// Stand-in for the player SDK class HasValueChangeHandlers (outside code, not served).
package com.calbeto.event;

public interface HasValueChangeHandlers<T> {
    HandlerRegistration addValueChangeHandler(ValueChangeHandler<T> handler);

    void fireEvent(PLEvent<?> event);
}
