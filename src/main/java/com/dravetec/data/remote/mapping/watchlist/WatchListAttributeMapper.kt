/*
 * Converts one watch list attribute entry into its model, taking the nid from the constructor
 * instead of the entry, since the caller passes the map key that holds the entry.
 */
package com.dravetec.data.remote.mapping.watchlist

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.model.watchlist.WatchListResponse
import com.dravetec.libraries.content_compiler.data.models.WatchList

class WatchListAttributeMapper(private val nid: String) : DtoMapper<WatchListResponse.DataResponse.AttributeData, WatchList.AttributeData>() {
    override fun WatchListResponse.DataResponse.AttributeData.fromDto(): WatchList.AttributeData {
        return WatchList.AttributeData(
            nid = nid,
            type = type,
            eventTime = eventTime,
            transcatonId = transcatonId
        )
    }
}
