/*
 * Converts a provider entity to the domain Mvpd, mapping the logo through MvpdLogoMapper and
 * reducing the weblink to a single URL.
 */
package com.dravetec.data.remote.mapping.mvpd

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.model.mvpd.MvpdEntity
import com.dravetec.data.remote.model.mvpd.WeblinkUrl
import com.dravetec.domain.model.mvpd.Mvpd

class MvpdMapper : DtoMapper<MvpdEntity, Mvpd>() {

    override fun MvpdEntity.fromDto(): Mvpd {
        // The arguments are positional and must follow Mvpd's constructor order. A missing
        // concurrencyMonitoring becomes false and a missing emailCapture becomes true.
        return Mvpd(
            shortname,
            displayName,
            MvpdLogoMapper().convertNullable(logo),
            preferredProvider,
            pickWeblinkUrl(weblinkUrl),
            concurrencyMonitoring ?: false,
            emailCapture ?: true
        )
    }

    /**
     * An empty android link falls through to website, and both empty or absent gives null.
     */
    fun pickWeblinkUrl(weblinkUrl: WeblinkUrl?): String? {
        return weblinkUrl?.android?.takeIf { it.isNotEmpty() }
            ?: weblinkUrl?.website?.takeIf { it.isNotEmpty() }
    }
}
