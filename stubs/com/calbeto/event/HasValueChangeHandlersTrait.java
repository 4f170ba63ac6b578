// Stand-in for the player SDK class HasValueChangeHandlersTrait (outside code, not served): events are handed to handlers for real.
package com.calbeto.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps a list of handlers and hands each fired ValueChangeEvent to all of them, in the order they were added. */
public class HasValueChangeHandlersTrait<T> implements HasValueChangeHandlers<T> {
    private final List<ValueChangeHandler<T>> handlers = new CopyOnWriteArrayList<ValueChangeHandler<T>>();

    @Override
    public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<T> handler) {
        handlers.add(handler);
        return new HandlerRegistration() {
            @Override
            public void removeHandler() {
                handlers.remove(handler);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fireEvent(PLEvent<?> event) {
        for (ValueChangeHandler<T> handler : handlers) {
            ((PLEvent<ValueChangeHandler<T>>) event).dispatch(handler);
        }
    }
}
