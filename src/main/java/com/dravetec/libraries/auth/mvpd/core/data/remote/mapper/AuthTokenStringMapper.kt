/*
 * Extracts the MVPD URL string from an auth configuration and ignores its other fields.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.mapper

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration

class AuthTokenStringMapper :
    Converter<AuthConfiguration, String> {
    override fun AuthConfiguration.convertPrimary(): String = mvpdUrl
}
