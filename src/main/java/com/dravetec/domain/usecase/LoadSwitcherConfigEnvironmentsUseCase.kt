/*
 * Loads the switcher's environment list from a config URL and network in a suspending call.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.libraries.configs.data.repository.ConfigRepository

public class LoadSwitcherConfigEnvironmentsUseCase(
    private val configRepository: ConfigRepository
) {
    /**
     * Callers read success or failure from the returned Result.
     */
    suspend operator fun invoke(params: SwitcherConfigParams): Result<List<Environment>> =
        configRepository.loadSwitcherConfig(params.configUrl, params.network)

    public class SwitcherConfigParams(
        public val configUrl: String,
        public val network: String
    )
}
