package com.dravetec.core.config

/** The Compose settings that LocalAppConfig carries; the app reads none of them yet. */
class ComposeConfig
