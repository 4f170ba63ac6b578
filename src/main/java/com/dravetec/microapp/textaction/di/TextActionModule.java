/*
 * Exposes one shared KoinApplicationHolder, whose Koin instance TextActionKoinComponent resolves.
 */
package com.dravetec.microapp.textaction.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class TextActionModule extends KoinApplicationHolder {

	public static final TextActionModule INSTANCE = new TextActionModule();
}
