/*
 * Builds a one-entry header map whose X-AMCN-PROFILE-ID value is the credentials' authType as a
 * string.
 */
package com.dravetec.libraries.auth.core.data.mapper

import com.dravetec.core.auth.model2.M15Credentials
import com.dravetec.libraries.base.base.Converter

class ProfileIdHeaderMapper() : Converter<M15Credentials, Map<String, String>> {
    override fun M15Credentials.convertPrimary(): Map<String, String> {
        return mapOf("X-AMCN-PROFILE-ID" to authType.toString())
    }
}
