/*
 * Reads and writes the SavedUser DataStore file as JSON text through the sealed class serializer,
 * which records the concrete subclass. The version passed in only stamps the EmptyUser returned as
 * the default value and after read failures.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.serializers

import androidx.datastore.core.Serializer
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.auth.core.data.source.local.storage.model.EmptyUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

internal class UserFileSerializer(val version: Int) : Serializer<SavedUser> {

    /**
     * Built once, so every read of defaultValue returns the same instance.
     */
    private val defaultUser: SavedUser = EmptyUser(version)

    override val defaultValue: SavedUser
        get() = defaultUser

    override suspend fun writeTo(t: SavedUser, output: OutputStream) {
        // Encoding or write errors are logged and rethrown, so DataStore does not commit the
        // write.
        try {
            output.write(
                Json.encodeToString(SavedUser.serializer(), t).encodeToByteArray()
            )
        } catch (e: Exception) {
            AppLogger.errorWithThrowable(
                UserFileSerializer::class.java.simpleName,
                "Error while writing user to file", e
            )
            throw e
        }
    }

    override suspend fun readFrom(input: InputStream): SavedUser {
        return try {
            // Corrupt or incompatible JSON is logged and replaced by EmptyUser(version) rather
            // than rethrown, so callers see no read error.
            Json.decodeFromStream(SavedUser.serializer(), input)
        } catch (e: Exception) {
            AppLogger.errorWithThrowable(
                UserFileSerializer::class.java.simpleName,
                "Error while reading user from file", e
            )
            EmptyUser(version)
        }
    }
}
