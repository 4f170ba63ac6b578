package com.dravetec.data.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration6To7 : Migration(6, 7) {
    /**
     * Only access_token is removed. Every other table keeps its rows across this upgrade.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Drop the access_token table if it exists
        database.execSQL("DROP TABLE IF EXISTS access_token")
    }
}
