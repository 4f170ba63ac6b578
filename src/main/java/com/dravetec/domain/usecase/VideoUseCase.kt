/*
 * Fetches VideoJson for a content URL and a VideoRequest as an RxJava Single, with its repository
 * pulled from Koin instead of the constructor.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.domain.model.video.VideoJson
import com.dravetec.domain.repository.VideoRepository
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

public class VideoUseCase : SingleUseCase<VideoJson, VideoUseCase.VideoParams>(), DataKoinComponent {

    /**
     * inject() defers the lookup, so Koin resolves the repository on the first read of value, not
     * at construction.
     */
    private val videoRepositoryLazy: Lazy<VideoRepository> = inject()
    private val videoRepository: VideoRepository
        get() = videoRepositoryLazy.value

    /**
     * The first call triggers the Koin lookup.
     */
    override fun createSingle(params: VideoParams): Single<VideoJson> {
        return videoRepository.getVideo(params.contentUrl, params.videoRequest)
    }

    public class VideoParams(
        public val contentUrl: String,
        public val videoRequest: VideoRequest
    )
}
