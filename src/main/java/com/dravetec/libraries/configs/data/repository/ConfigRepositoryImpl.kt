/*
 * Stores the selected environment, its name, a config URL, a receiver id and three boolean flags,
 * forwarding every read and write to the shared-preferences data source under a fixed string key.
 * String setters skip null arguments, so a null never clears a stored value, while boolean setters
 * always write.
 */
package com.dravetec.libraries.configs.data.repository

import com.dravetec.libraries.configs.data.source.SharedPreferencesDataSource

/**
 * Caches nothing itself; every getter and setter goes straight to the injected data source.
 */
class ConfigRepositoryImpl(
    private val sharedPreferencesDataSource: SharedPreferencesDataSource
) : EnvironmentPreferencesRepository {

    ///////////////////////////////////////////////////////////////////////////
    // region GETTERS
    ///////////////////////////////////////////////////////////////////////////

    override fun getSelectedEnvironment(): String? = sharedPreferencesDataSource.getString("selected_environment")

    /**
     * Reads the same key that setEnvironment writes for environmentName, so the two literals must
     * stay identical.
     */
    override fun getSelectedEnvironmentName(): String? = sharedPreferencesDataSource.getString("selected_environment_name")

    override fun getConfigUrl(): String? = sharedPreferencesDataSource.getString("config_url")

    override fun getReceiverId(): String? = sharedPreferencesDataSource.getString("receiver_id")

    override fun isAdobeStage(): Boolean = sharedPreferencesDataSource.getBoolean("adobe_stage")

    override fun isAnalyticsMode(): Boolean = sharedPreferencesDataSource.getBoolean("analytics_mode")

    override fun isForceCompose(): Boolean = sharedPreferencesDataSource.getBoolean("force_compose")

    ///////////////////////////////////////////////////////////////////////////
    // endregion GETTERS
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // region SETTERS
    ///////////////////////////////////////////////////////////////////////////

    override fun setEnvironment(environment: String?, environmentName: String?, configUrl: String?) {
        // Each of the three values is written on its own, so setEnvironment("a", null, null)
        // updates only the environment and keeps the earlier name and URL.
        environment?.let { sharedPreferencesDataSource.putString("selected_environment", it) }
        environmentName?.let { sharedPreferencesDataSource.putString("selected_environment_name", it) }
        configUrl?.let { sharedPreferencesDataSource.putString("config_url", it) }
    }

    override fun setReceiverId(receiverId: String?) {
        // A null receiverId is ignored rather than removing the stored id.
        receiverId?.let { sharedPreferencesDataSource.putString("receiver_id", it) }
    }

    override fun setAdobeStage(enabled: Boolean) {
        // Unlike the string setters, the boolean setters write their value unconditionally,
        // including false.
        sharedPreferencesDataSource.putBoolean("adobe_stage", enabled)
    }

    override fun setAnalyticsMode(enabled: Boolean) {
        sharedPreferencesDataSource.putBoolean("analytics_mode", enabled)
    }

    override fun setForceCompose(enabled: Boolean) {
        sharedPreferencesDataSource.putBoolean("force_compose", enabled)
    }

    ///////////////////////////////////////////////////////////////////////////
    // endregion SETTERS
    ///////////////////////////////////////////////////////////////////////////
}
