/*
 * Declares the Room database that holds the channels and programs tables. getDatabase builds one
 * instance lazily under double-checked locking and then shares it. At schema version 2, a version
 * change with no migration drops the stored data rather than failing.
 */
package com.dravetec.libraries.epg.data.source.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity
import com.dravetec.libraries.epg.data.source.local.db.entities.ProgramEntity

@Database(
    entities = [ChannelEntity::class, ProgramEntity::class],
    version = 2,
    exportSchema = false,
)
abstract class ChannelsDataBase : RoomDatabase() {

    companion object {
        @Volatile
        private var INSTANCE: ChannelsDataBase? = null

        fun getDatabase(context: Context): ChannelsDataBase {
            // Reading the volatile field once lets every call after the first return without
            // locking.
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // The check is repeated inside the lock so that two threads that both passed the
                // first check don't build two databases.
                INSTANCE?.let { return it }
                // applicationContext keeps the cached instance from holding whatever context was
                // passed in.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    ChannelsDataBase::class.java,
                    "channels_data_db"
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                return instance
            }
        }
    }

    abstract fun getChannelsDao(): ChannelsDAO
}
