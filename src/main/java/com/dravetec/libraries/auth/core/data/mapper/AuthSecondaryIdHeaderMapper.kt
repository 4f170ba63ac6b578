/*
 * Converts an AuthConfiguration to a header value by returning its baseUrl unchanged, with no
 * processing.
 */
package com.dravetec.libraries.auth.core.data.mapper

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration

class AuthSecondaryIdHeaderMapper : Converter<AuthConfiguration, String> {

    override fun AuthConfiguration.convertPrimary(): String =
        baseUrl
}
