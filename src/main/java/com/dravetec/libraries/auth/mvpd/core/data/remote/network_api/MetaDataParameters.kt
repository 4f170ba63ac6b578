package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

/** The user metadata that the SDK is asked for, declared as [AdobeParameter]. */
typealias MetaDataParameters = AdobeParameter
