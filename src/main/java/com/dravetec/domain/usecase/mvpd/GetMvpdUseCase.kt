package com.dravetec.domain.usecase.mvpd

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.domain.model.mvpd.Mvpd
import com.dravetec.domain.repository.MvpdRepository
import io.reactivex.rxjava3.core.Single

/**
 * Fetches one Mvpd by provider name; the name is passed to the repository unchanged.
 */
class GetMvpdUseCase (private val mvpdRepository: MvpdRepository): SingleUseCase<Mvpd,  GetMvpdUseCase.Params>() {

    data class Params (val providerName: String)

    override fun createSingle(params: Params): Single<Mvpd> {
     return  mvpdRepository.getMvpd(params.providerName)
    }

}
