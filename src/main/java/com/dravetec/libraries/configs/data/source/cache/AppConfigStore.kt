package com.dravetec.libraries.configs.data.source.cache

import com.dravetec.libraries.base.data.source.local.cache.CacheStore
import com.dravetec.libraries.configs.data.source.model.RemoteAppConfigurationResponse

/** Keeps the last configuration file that loaded. */
interface AppConfigStore : CacheStore<RemoteAppConfigurationResponse>
