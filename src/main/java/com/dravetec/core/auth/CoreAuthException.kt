package com.dravetec.core.auth

/** The core's auth failure, declared as [AuthException2]. */
typealias CoreAuthException = AuthException2
