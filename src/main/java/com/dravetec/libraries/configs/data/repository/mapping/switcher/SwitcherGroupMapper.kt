/*
 * Turns the switcher response into the domain switcher config by mapping its list of application
 * networks; one list mapper is held in a field and reused across conversions.
 */
package com.dravetec.libraries.configs.data.repository.mapping.switcher

import com.dravetec.core.base_domain.model.config.switcher.SwitcherConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.SwitcherConfigResponse

internal class SwitcherGroupMapper :
    DtoMapper<SwitcherConfigResponse, SwitcherConfig>() {
    private val listMapper = SwitcherListMapper()

    override fun SwitcherConfigResponse.fromDto() =
        SwitcherConfig(
            networks = listMapper.convertNullableList(applicationNetworks),
        )
}
