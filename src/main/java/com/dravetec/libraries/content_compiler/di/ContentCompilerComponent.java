/*
 * Gives implementing classes the Koin container held by the shared ContentCompilerModule
 * singleton, instead of the global Koin context, whenever they resolve dependencies.
 */
package com.dravetec.libraries.content_compiler.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface ContentCompilerComponent extends KoinComponent {

    @Override
    default Koin getKoin() {
        return KoinAccessor.resolveScope(this);
    }


    static final class KoinAccessor {
        public static Koin resolveScope(final ContentCompilerComponent component) {
            return ContentCompilerModule.INSTANCE.get().getKoin();
        }
    }
}
