package com.dravetec.microapp.settings.di;

public interface SettingsComponent extends org.koin.core.component.KoinComponent {
    @Override
    default org.koin.core.Koin getKoin() {
        // Resolves from the Koin held by SettingsModule, not the global Koin context.
        return SettingsScopeResolver.getKoinScope(this);
    }

    final class SettingsScopeResolver {
        /**
         * The argument is unused; all components resolve through SettingsModule's single instance.
         */
        public static org.koin.core.Koin getKoinScope(SettingsComponent component) {
            return SettingsModule.INSTANCE.get().getKoin();
        }
    }
}
