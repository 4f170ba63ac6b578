package com.dravetec.libraries.base.base.command

import com.dravetec.core.command.Command

interface CommandHandler<C : Command<*, *>, A> {

	/**
	 * The result is typed A, so execute resolves to the same type it receives.
	 */
	suspend fun execute(command: C, state: A): A
}
