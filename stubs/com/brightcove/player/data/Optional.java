// Stand-in for the Brightcove player SDK (served by no registry): a value that may be absent.
package com.brightcove.player.data;

public class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) throw new java.util.NoSuchElementException("No value present");
        return value;
    }
}
