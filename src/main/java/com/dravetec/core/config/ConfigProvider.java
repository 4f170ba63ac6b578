package com.dravetec.core.config;

/**
 * Core provider that makes config properties available in core library.
 */
public interface ConfigProvider {

    int getVersionCode ();

    String getUserAgent ();

    String getBaseUrl();
}
