/*
 * Moves a user saved by Java object serialization in the app cache directory into the DataStore
 * SavedUser store. DataStore calls shouldMigrate, runs migrate only while the cache file exists,
 * and afterwards calls cleanUp, whose deletion makes later starts skip the migration.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.migrations

import android.content.Context
import androidx.datastore.core.DataMigration
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming.AuthStateMapper
import com.dravetec.libraries.auth.core.data.source.local.storage.model.EmptyUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.auth.core.di.AuthKoinComponent
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import org.koin.core.component.inject

internal class UserCacheMigration : DataMigration<SavedUser>, AuthKoinComponent {
    private val context: Context by inject()

    private val userFile: File
        get() = File(context.cacheDir, "current_user.bin")

    override suspend fun cleanUp() {
        userFile.delete()
    }

    override suspend fun migrate(currentData: SavedUser): SavedUser {
        val tag = UserCacheMigration::class.java.simpleName
        try {
            ObjectInputStream(FileInputStream(userFile)).use { ois ->
                val user = ois.readObject() as M15AuthMarker
                AppLogger.debug(tag, "migrate - $user")
                return AuthStateMapper(1).convert(user)
            }
        } catch (e: Exception) {
            // A missing, unreadable or wrongly typed file is only logged; the method then falls
            // through to EmptyUser(1), so DataStore still stores a value and cleanUp still deletes
            // the file.
            AppLogger.errorWithThrowable(tag, "failed migrating cache fire to data store", e)
        }
        return EmptyUser(1)
    }

    override suspend fun shouldMigrate(currentData: SavedUser): Boolean =
        userFile.exists()
}
