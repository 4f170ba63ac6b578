package com.dravetec.libraries.configs.data.repository.mapping.switcher

import com.dravetec.core.base_domain.model.config.switcher.Network
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.EnvironmentResponse

/**
 * Maps one network entry; its config URLs go through a single reused
 * item mapper.
 */
internal class SwitcherListMapper :
    DtoMapper<EnvironmentResponse, Network>() {
    private val itemMapper = SwitcherItemMapper()

    override fun EnvironmentResponse.fromDto() =
        Network(
            name = name,
            alias = alias,
            environments = itemMapper.convertNullableList(configUrls),
        )
}
