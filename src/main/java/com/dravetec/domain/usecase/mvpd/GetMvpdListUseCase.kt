/*
 * Exposes the repository's Mvpd list as a use case. The params class is empty, and the Single
 * comes straight from the repository without mapping.
 */
package com.dravetec.domain.usecase.mvpd

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.domain.model.mvpd.Mvpd
import com.dravetec.domain.repository.MvpdRepository
import io.reactivex.rxjava3.core.Single

class GetMvpdListUseCase (private val mvpdRepository: MvpdRepository): SingleUseCase<List<Mvpd>, GetMvpdListUseCase.GetMvpdListParams>() {

    class GetMvpdListParams

    override fun createSingle(params: GetMvpdListParams): Single<List<Mvpd>> {
    return  mvpdRepository.getMvpds()
    }
}
