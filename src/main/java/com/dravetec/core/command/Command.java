package com.dravetec.core.command;

import kotlin.coroutines.Continuation;

/**
 * Represents a command that can be executed with given parameters.
 * @param <P> input params type
 * @param <R> execution result type
 */
public interface Command<P, R> {
    /**
     * Executes the command with given params.
     * @param params the command parameters
     * @return the command execution result
     */
    Object execute(P params, Continuation<? super R> continuation);
}
