/*
 * Keeps one value of type T in a single file, whose directory and name come from the subclass.
 * save serializes T to a JSON string, nests that string inside a CacheData together with the save
 * time and buildVersion, then encodes the whole thing again and writes it out. getData runs the
 * same two decodes in reverse. Encoding, reading and decoding failures turn into null rather than
 * an exception, and the public operations synchronize on the cache instance.
 */
package com.dravetec.libraries.base.data.source.local.cache

import android.content.Context
import java.io.File
import java.io.FileInputStream
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

abstract class FileCache<T>(
    private val serializer: KSerializer<T>,
    val appContext: Context,
    private val buildVersion: String,
    private val expiryMillis: Long,
) : CacheStore<T> {

    @Synchronized
    override fun isAvailable(): Boolean {
        return hasCachedFile()
    }

    /**
     * A null value, or one that fails to encode, writes nothing and leaves any earlier file in
     * place.
     */
    @Synchronized
    override fun save(data: T?) {
        val cacheDir = getCacheDir()
        // writeText throws if the parent directory does not exist, so the directory is created
        // first.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val cacheFile = File(cacheDir, getFileName())
        val encodedJson = data?.let {
            val cacheData = createCacheData(it, System.currentTimeMillis(), buildVersion, serializer)
            cacheData?.let { cd -> encodeToJson(cd, CacheData.serializer()) }
        }

        encodedJson?.let {
            // Replaces the whole file, so only the latest saved value is kept.
            cacheFile.writeText(it)
        }
    }

    @Synchronized
    open fun hasCachedFile(): Boolean {
        val cacheFile = File(getCacheDir(), getFileName())
        return cacheFile.exists()
    }

    @Synchronized
    override fun clear() {
        val cacheFile = File(getCacheDir(), getFileName())
        // If the file is missing, delete() returns false and the result is ignored, so clearing an
        // empty cache does nothing.
        cacheFile.delete()
    }

    abstract fun getCacheDir(): File

    abstract fun getFileName(): String

    @Synchronized
    override fun getData(): T? {
        // The payload is decoded twice: first the CacheData envelope from the file, then T from
        // its data string.
        return readCacheData()?.data?.let { decodeFromJson(it, serializer) }
    }

    fun readCacheData(): CacheData? {
        if (!hasCachedFile()) return null
        val cacheFile = File(getCacheDir(), getFileName())
        // A missing, truncated or malformed file gives null instead of an exception.
        return try {
            FileInputStream(cacheFile).use { inputStream ->
                Json.decodeFromStream<CacheData?>(inputStream)
            }
        } catch (_: Exception) {
            null
        }
    }

    private companion object {
        private fun <T> createCacheData(
            data: T,
            requestedDate: Long,
            buildVersion: String,
            serializer: SerializationStrategy<T>,
        ): CacheData? {
            val encodedJson = encodeToJson(data, serializer)
            return encodedJson?.let {
                CacheData(
                    requestedDate = requestedDate,
                    buildVersion = buildVersion,
                    data = it,
                )
            }
        }

        private fun <T> encodeToJson(data: T, serializer: SerializationStrategy<T>): String? {
            return try {
                Json.encodeToString(serializer, data)
            } catch (_: SerializationException) {
                null
            }
        }

        private fun <T> decodeFromJson(json: String, serializer: DeserializationStrategy<T>): T? {
            return try {
                // Any failure here gives null, for example a payload saved under a different shape
                // of T.
                Json.decodeFromString(serializer, json)
            } catch (_: Exception) {
                null
            }
        }
    }
}
