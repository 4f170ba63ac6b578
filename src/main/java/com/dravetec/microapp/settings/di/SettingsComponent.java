package com.dravetec.microapp.settings.di;

public interface SettingsComponent extends org.koin.core.component.KoinComponent {
    final class SettingsScopeResolver {
        /**
         * The argument is unused; all components resolve through SettingsModule's single instance.
         */
        public static org.koin.core.Koin getKoinScope(SettingsComponent component) {
            return SettingsModule.INSTANCE.get().b();
        }
    }
}
