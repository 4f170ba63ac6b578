// Stand-in for the Brightcove player SDK (served by no registry): a function of one argument.
package com.brightcove.player.util.functional;

public interface Function<T, R> {
    R apply(T t);
}
