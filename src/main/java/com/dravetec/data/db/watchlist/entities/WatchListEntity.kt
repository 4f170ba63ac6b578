/*
 * Maps each row of the Room table "watchlist" to an object keyed by nid, with optional type, event
 * time and transcaton_id columns, and gives it value-based equality, hashing and a readable string
 * form.
 */
package com.dravetec.data.db.watchlist.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "watchlist")
class WatchListEntity(
    @PrimaryKey val nid: String,
    @ColumnInfo(name = "type") val type: String?,
    @ColumnInfo(name = "event_time") val eventTime: Long?,
    @ColumnInfo(name = "transcaton_id") val transcatonId: Int?) {

    /**
     * Two entities are equal only when all four fields match, with nulls equal only to nulls, so
     * rows differing in any column are distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is WatchListEntity) {
            return false
        }

        if (nid != other.nid) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (eventTime != other.eventTime) {
            return false
        }
        if (transcatonId != other.transcatonId) {
            return false
        }
        return true
    }

    /**
     * Folds the fields in equals order with multiplier 31, a null field adding 0, so equal
     * entities always hash alike.
     */
    override fun hashCode(): Int {
        var result = nid.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (eventTime?.hashCode() ?: 0)
        result = 31 * result + (transcatonId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WatchListEntity(nid=$nid, type=$type, eventTime=$eventTime, transcatonId=$transcatonId)"
    }

}
