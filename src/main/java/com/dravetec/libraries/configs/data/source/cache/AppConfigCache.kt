/*
 * Stores the remote app configuration response as a JSON file through the FileCache base. The base
 * gets the serializer, the context, the build version and the refresh offset. This subclass only
 * supplies the directory and the file name.
 */
package com.dravetec.libraries.configs.data.source.cache

import android.content.Context
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.libraries.base.data.source.local.cache.FileCache
import com.dravetec.libraries.configs.data.source.model.RemoteAppConfigurationResponse
import java.io.File

class AppConfigCache(
    context: Context,
    private val localAppConfig: LocalAppConfig,
) : FileCache<RemoteAppConfigurationResponse>(
    RemoteAppConfigurationResponse.serializer(),
    context,
    localAppConfig.buildVersion,
    localAppConfig.refreshConfigOffset,
),
    AppConfigStore {

    /**
     * The directory is per network, and SwitcherAppConfigCache uses the same one, so only the file
     * name keeps the two files apart.
     */
    override fun getCacheDir(): File = File(appContext.filesDir, "app_config/${localAppConfig.network}")
    override fun getFileName(): String = "app_config.json"
}
