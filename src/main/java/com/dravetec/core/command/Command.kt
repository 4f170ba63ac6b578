package com.dravetec.core.command

/**
 * Represents a command that can be executed with given parameters.
 * @param P input params type
 * @param R execution result type
 */
interface Command<P, out R> {
    /**
     * Executes the command with given params.
     * @param params the command parameters
     * @return the command execution result
     */
    suspend fun execute(params: P): R
}
