/*
 * Stores the switcher configuration response as a JSON file through FileCache. It is built like
 * AppConfigCache but with its own refresh offset from the local config.
 */
package com.dravetec.libraries.configs.data.source.cache

import android.content.Context
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.libraries.base.data.source.local.cache.FileCache
import com.dravetec.libraries.configs.data.source.model.SwitcherConfigResponse
import java.io.File

class SwitcherAppConfigCache(
    context: Context,
    private val localAppConfig: LocalAppConfig,
) : FileCache<SwitcherConfigResponse>(
    SwitcherConfigResponse.serializer(),
    context,
    localAppConfig.buildVersion,
    localAppConfig.refreshSwitcherConfigOffset,
),
    SwitcherAppConfigStore {

    /**
     * This is the same per-network directory AppConfigCache uses, so this file name must stay
     * different from "app_config.json".
     */
    override fun getCacheDir(): File = File(appContext.filesDir, "app_config/${localAppConfig.network}")
    override fun getFileName(): String = "switcher_app_config.json"
}
