package com.dravetec.core.config

/**
 * Core provider that makes config properties available in core library.
 */
interface ConfigProvider {

    val versionCode: Int

    val userAgent: String

    val baseUrl: String
}
