package com.dravetec.microapp.textaction.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface TextActionKoinComponent extends KoinComponent {

	@Override
	default Koin getKoin() {
		return KoinAccessor.getKoin(this);
	}

	/**
	 * The component argument is ignored, so every caller gets the module's single shared instance.
	 */
	static final class KoinAccessor {

		// Resolves the Koin instance held by the module's application holder.
		public static Koin getKoin(TextActionKoinComponent textActionKoinComponent) {
			return TextActionModule.INSTANCE.get().getKoin();
		}
	}
}
