/*
 * Builds a map of Long ids to String labels by fetching content from a URL and passing that result
 * to an id-name map source.
 */
package com.dravetec.data.repository

import com.dravetec.data.remote.IdNameMapSource
import com.dravetec.data.remote.UrlSource
import com.dravetec.domain.repository.LabelRepository
import io.reactivex.rxjava3.core.Single

class ThumbnailsRepositoryImpl(
        private val brightcoveVmapDataSource: UrlSource,
        private val thumbnailsDataSource: IdNameMapSource
) : LabelRepository {

    /**
     * The map fetch starts only after the URL fetch succeeds, and a failure in either step becomes
     * this Single's error.
     */
    override fun getLabels(url: String): Single<Map<Long, String>> =
            brightcoveVmapDataSource.fetchUrlContent(url).flatMap { result -> thumbnailsDataSource.fetchIdNameMap(result) }

}
