package com.dravetec.libraries.configs.data.repository.mapping.switcher

import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.data.source.model.ConfigUrlsResponse

/**
 * Turns one config URL entry into an Environment; the response's default flag becomes isDefault.
 */
internal class SwitcherItemMapper :
    DtoMapper<ConfigUrlsResponse, Environment>() {
    override fun ConfigUrlsResponse.fromDto() =
        Environment(
            name = configTitle,
            value = configUrl,
            alias = alias,
            isDefault = default,
        )
}
