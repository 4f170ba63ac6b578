/*
 * Provides the app's single DataStore of SavedUser, kept as JSON in current_user.json, with a
 * migration run before the first read.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.dravetec.libraries.auth.core.data.source.local.storage.migrations.UserCacheMigration
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.auth.core.data.source.local.storage.serializers.UserFileSerializer

/**
 * The top-level delegate keeps one DataStore instance per file; DataStore does not allow two
 * active instances on the same file.
 */
val Context.userDataStore: DataStore<SavedUser> by dataStore(
    fileName = "current_user.json", serializer = UserFileSerializer(1),
    produceMigrations = { listOf(UserCacheMigration()) }
)

fun getDataStore(context: Context): DataStore<SavedUser> {
    return context.userDataStore
}
