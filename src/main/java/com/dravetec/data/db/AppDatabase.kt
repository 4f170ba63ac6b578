/*
 * Defines the Room database that holds recently watched items, watchlist entries and catalog rows,
 * with one DAO accessor per table. Callers reach it through the companion, which builds it from a
 * Context.
 */
package com.dravetec.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dravetec.core.utils.SingletonHolder
import com.dravetec.data.db.catalog.CatalogDao
import com.dravetec.data.db.catalog.entities.Catalog
import com.dravetec.data.db.migration.Migration6To7
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao
import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import com.dravetec.data.db.watchlist.WatchListDao
import com.dravetec.data.db.watchlist.entities.WatchListEntity

@Database(entities = [WatchedItemEntity::class, WatchListEntity::class, Catalog::class], version = 7)
abstract class AppDatabase : RoomDatabase() {

    abstract fun recentlyWatchedDao(): RecentlyWatchedDao

    abstract fun watchlistDao(): WatchListDao

    abstract fun catalogDao(): CatalogDao

    /**
     * The lambda receives a Context as it and builds the database file named app_database.
     * Upgrades without a registered migration path fall back to dropping and recreating every
     * table.
     */
    companion object : SingletonHolder<AppDatabase, Context>({
        Room.databaseBuilder(it, AppDatabase::class.java, "app_database")
            .addMigrations(Migration6To7())
            .fallbackToDestructiveMigration()
            .build()
    })
}
