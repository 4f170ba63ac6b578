/*
 * Turns a TVE MVPD user into a map of two entries built by the Adobe id and MVPD header helpers.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.mapper

import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.libraries.base.base.Converter

internal class UserAttributesMapper : Converter<TveMvpdUser, Map<String, String>> {
    override fun TveMvpdUser.convertPrimary(): Map<String, String> = mapOf(
        HeaderMapperKt.buildAdobeIdHeader(this),
        HeaderMapperKt.buildMvpdHeader(this)
    )
}
