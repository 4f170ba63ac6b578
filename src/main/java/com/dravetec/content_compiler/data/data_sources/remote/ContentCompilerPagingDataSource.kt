/*
 * An RxJava paging source for content-compiler items, built from an RX data source, an endpoint
 * and a mapper from module to item. Two nested Function classes map between stages. ResponseMapper
 * turns a response into an item, and EmptyResponseMapper turns an item into a load result,
 * rejecting one without content.
 */
package com.dravetec.content_compiler.data.data_sources.remote

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import com.dravetec.compose_base.shared.base.Mapper
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerModule
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerResponse
import com.dravetec.content_compiler.data.models.ContentCompilerItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class ContentCompilerPagingDataSource(
    private val dataSource: RXContentCompilerDataSource,
    private val endpoint: String,
    val dataMapper: Mapper<ContentCompilerModule, ContentCompilerItem>
) : RxPagingSource<Int, ContentCompilerItem>() {

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, ContentCompilerItem>> {
        throw NullPointerException()
    }

    override fun getRefreshKey(state: PagingState<Int, ContentCompilerItem>): Int? {
        throw NullPointerException()
    }

    /**
     * Wraps any throwable in LoadResult.Error, so paging reports it as a failed load instead of
     * propagating the exception.
     */
    private fun loadSingleErrorResult(it: Throwable): LoadResult<Int, ContentCompilerItem> {
        return LoadResult.Error(it)
    }

    private class EmptyResponseMapper(private val key: Int, params: LoadParams<Int>) : Function<ContentCompilerItem, LoadResult<Int, ContentCompilerItem>> {

        private var params: LoadParams<Int>? = null

        override fun apply(it: ContentCompilerItem): LoadResult<Int, ContentCompilerItem> {
            return if (it.content != null) {
                throw NullPointerException()
            } else {
                // An item with null content becomes an error result rather than an empty page.
                LoadResult.Error(Exception("empty response"))
            }
        }
    }

    /**
     * Declared inner so it can use the enclosing source's dataMapper; only the response's data
     * field is mapped.
     */
    private inner class ResponseMapper : Function<ContentCompilerResponse, ContentCompilerItem> {
        override fun apply(it: ContentCompilerResponse): ContentCompilerItem {
            return dataMapper.map(it.data)
        }
    }
}
