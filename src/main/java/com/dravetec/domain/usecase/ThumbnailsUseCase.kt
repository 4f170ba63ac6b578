/*
 * Fetches a Long-to-String label map from one URL as an RxJava Single via the label repository.
 */
package com.dravetec.domain.usecase

import com.dravetec.domain.repository.LabelRepository
import io.reactivex.rxjava3.core.Single
import com.dravetec.core.base_domain.usecase.SingleUseCase

public class ThumbnailsUseCase(
    private val thumbnailsRepository: LabelRepository
) : SingleUseCase<Map<Long, String>, ThumbnailsUseCase.ThumbnailsParams>() {
    override fun createSingle(params: ThumbnailsParams): Single<Map<Long, String>> {
        return thumbnailsRepository.getLabels(params.url)
    }

    /**
     * The only input is the URL handed to getLabels.
     */
    public class ThumbnailsParams(public val url: String)
}
