/*
 * Room entity for the recently_watched table, keyed by bcId, so each item has at most one row;
 * every column is non-null, which is why ModelToWatchedMapper stores an absent series id as an
 * empty string.
 */
package com.dravetec.data.db.recently_watched.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recently_watched")
class WatchedItemEntity(
    @PrimaryKey @ColumnInfo(name = "bc_id") val bcId: String,
    @ColumnInfo(name = "duration") val duration: Long,
    @ColumnInfo(name = "watched_position") val watchedPosition: Long,
    @ColumnInfo(name = "watched_timestamp") val watchedTimestamp: Long,
    @ColumnInfo(name = "id_type") val idType: String,
    @ColumnInfo(name = "service_id") val serviceId: String,
    @ColumnInfo(name = "series_id") val seriesId: String,
    @ColumnInfo(name = "external_id") val externalID: String,
)
