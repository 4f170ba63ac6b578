/*
 * Holds two values of independent types as a fixed pair, readable either through the public final
 * fields or through the getters.
 */
package com.brightcove.ssai.tracking;

public class Pair2<R, E> {

    public final R first;
    public final E second;

    public Pair2(R first, E second) {
        this.first = first;
        this.second = second;
    }

    public static <R, E> Pair2<R, E> of(R first, E second) {
        return new Pair2<>(first, second);
    }

    public E getSecond() {
        return second;
    }

    public R getFirst() {
        return first;
    }
}
