/*
 * Wraps content for one-time delivery: getContentIfNotHandled returns it once and then null, while
 * peekContent returns it every time.
 */
package com.dravetec.core.utils;

public class SingleEvent<T> {
    public final T content;
    public boolean handled;

    public SingleEvent(T content) {
        this.content = content;
    }

    public final T getContentIfNotHandled() {
        if (this.handled) {
            return null;
        }
        this.handled = true;
        return this.content;
    }

    public final T peekContent() {
        return this.content;
    }
}
