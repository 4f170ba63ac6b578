package com.dravetec.libraries.epg.domain.usecase

import com.dravetec.libraries.epg.data.entities.Channel
import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.di.EpgKoinComponent
import org.koin.core.component.inject

class GetChannelWithProgramsUseCase : EpgKoinComponent {
    private val repository: EpgRepository by inject()

    suspend operator fun invoke(params: Params): Result<Channel> {
        // String.hashCode is an Int, so the widened id can be negative; "a" gives 97L. Equal names
        // always give the same id.
        return runCatching {
            // The channel is looked up by the hash code of its short name
            repository.getChannelById(params.channelShortName.hashCode().toLong())
        }
    }

    data class Params(val channelShortName: String)
}
