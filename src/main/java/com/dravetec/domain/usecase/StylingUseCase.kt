/*
 * Fetches styling from the styling repository and hands it back as an RxJava Single typed to the
 * caller's Styles subtype D.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.core.styling.model.entity.Styles
import com.dravetec.domain.repository.StylingRepository
import io.reactivex.rxjava3.core.Single

public class StylingUseCase<D : Styles>(
    private val stylingRepository: StylingRepository
) : SingleUseCase<D, StylingUseCase.StylingParams>() {

    override fun createSingle(params: StylingParams): Single<D> {
        return stylingRepository
            .getStyling(params.styleUrl, params.fileName)
            .map { it as D }
    }

    /**
     * Both fields may be null, and they pass to the repository unchanged.
     */
    public class StylingParams(
        public val styleUrl: String?,
        public val fileName: String?
    )
}
