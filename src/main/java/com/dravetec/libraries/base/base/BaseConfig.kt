package com.dravetec.libraries.base.base

import com.dravetec.core.base_domain.model.config.RemoteAppConfig

/**
 * The remote app configuration, under the name that the data repositories inject.
 */
typealias BaseConfig = RemoteAppConfig
