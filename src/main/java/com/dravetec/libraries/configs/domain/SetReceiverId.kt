/*
 * Passes Params.receiverId to setReceiverId unchanged; the id is nullable, so a caller can hand
 * null straight to the repository.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository

class SetReceiverId(
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) {
    operator fun invoke(params: Params) {
        environmentPreferencesRepository.setReceiverId(params.receiverId)
    }

    data class Params(
        val receiverId: String?,
    )
}
