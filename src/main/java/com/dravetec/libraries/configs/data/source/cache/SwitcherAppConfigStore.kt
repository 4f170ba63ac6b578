package com.dravetec.libraries.configs.data.source.cache

import com.dravetec.libraries.base.data.source.local.cache.CacheStore
import com.dravetec.libraries.configs.data.source.model.SwitcherConfigResponse

/** Keeps the last environment list that loaded. */
interface SwitcherAppConfigStore : CacheStore<SwitcherConfigResponse>
