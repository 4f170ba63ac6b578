package com.dravetec.libraries.base.base.command;

import com.dravetec.core.command.Command;

import kotlin.coroutines.Continuation;

public interface CommandHandler<C extends Command<?, ?>, A> {

	/**
	 * The continuation is typed A, so execute resolves to the same type it receives.
	 */
	Object execute(final C p0, final A p1, final Continuation<? super A> p2);
}
