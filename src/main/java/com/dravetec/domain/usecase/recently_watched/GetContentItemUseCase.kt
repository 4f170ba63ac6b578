/*
 * Looks up an entry by content URL through the repository's getProgress. It is the only recently
 * watched use case here that returns ContentItem rather than ContentItem2.
 */
package com.dravetec.domain.usecase.recently_watched

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Single

class GetContentItemUseCase(
    private val recentlyWatchedRepositoryRX: RecentlyWatchedRepository
) : SingleUseCase<ContentItem, GetContentItemUseCase.ContentUrlParams>() {

    /**
     * The URL reaches the repository unchanged, with no validation or trimming here.
     */
    class ContentUrlParams(val contentUrl: String)

    override fun createSingle(params: ContentUrlParams): Single<ContentItem> {
        return recentlyWatchedRepositoryRX.getProgress(params.contentUrl)
    }
}
