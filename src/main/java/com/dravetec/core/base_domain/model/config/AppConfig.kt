package com.dravetec.core.base_domain.model.config

/** The remote app configuration, under the name that some of its users give it. */
typealias AppConfig = RemoteAppConfig
