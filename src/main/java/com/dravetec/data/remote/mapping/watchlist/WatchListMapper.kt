/*
 * Builds a WatchList from a response: the data section's fields are copied as they are, and each
 * attribute map entry becomes an attribute record carrying its key as nid.
 */
package com.dravetec.data.remote.mapping.watchlist

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.model.watchlist.WatchListResponse
import com.dravetec.libraries.content_compiler.data.models.WatchList

class WatchListMapper : DtoMapper<WatchListResponse, WatchList>() {
    override fun WatchListResponse.fromDto(): WatchList {
        // A missing data section or attribute map gives an empty attribute list.
        val attributes = data?.attributeData ?: mapOf()
        val watchListAttributes = attributes.map { (key, value) ->
            WatchListAttributeMapper(key!!).convert(value!!)
        }
        return WatchList(
            accountId = data?.accountId,
            profileId = data?.profileId,
            serviceId = data?.serviceId,
            attributeType = data?.attributeType,
            dateCreated = data?.dateCreated,
            dateUpdated = data?.dateUpdated,
            attributeData = watchListAttributes
        )
    }
}
