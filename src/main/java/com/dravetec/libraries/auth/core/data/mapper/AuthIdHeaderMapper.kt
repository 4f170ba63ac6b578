/*
 * Converts an AuthConfiguration to a header value by returning its authUrl unchanged.
 */
package com.dravetec.libraries.auth.core.data.mapper

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration

class AuthIdHeaderMapper : Converter<AuthConfiguration, String> {

    override fun AuthConfiguration.convertPrimary(): String =
        authUrl
}
