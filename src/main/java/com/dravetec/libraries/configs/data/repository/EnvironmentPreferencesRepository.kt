package com.dravetec.libraries.configs.data.repository

/** The environment that the user chose, with its configuration address, and the debug switches. */
interface EnvironmentPreferencesRepository {
    fun getSelectedEnvironment(): String?

    fun getSelectedEnvironmentName(): String?

    fun getConfigUrl(): String?

    fun getReceiverId(): String?

    fun isAdobeStage(): Boolean

    fun isAnalyticsMode(): Boolean

    fun isForceCompose(): Boolean

    fun setEnvironment(environment: String?, environmentName: String?, configUrl: String?)

    fun setReceiverId(receiverId: String?)

    fun setAdobeStage(enabled: Boolean)

    fun setAnalyticsMode(enabled: Boolean)

    fun setForceCompose(enabled: Boolean)
}
