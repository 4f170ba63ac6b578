/*
 * Room entity for the catalog_entity table, whose content columns are all nullable; note that
 * relativeUrl is stored in the stream_url column.
 */
package com.dravetec.data.db.catalog.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "catalog_entity")
data class Catalog(
    @ColumnInfo(name = "content_name") var contentName: String?,
    @ColumnInfo(name = "mime_type") var mimeType: String?,
    @ColumnInfo(name = "description") var description: String?,
    @ColumnInfo(name = "duration") var duration: Long?,
    @ColumnInfo(name = "stream_url") var relativeUrl: String?,
    @ColumnInfo(name = "card_image") var cardImage: String?,
    @ColumnInfo(name = "year") var year: Int?,
) {
    /**
     * Declared in the body, so data class equals, hashCode and copy ignore it; the default 0 lets
     * Room assign a new id on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0

    companion object
}
