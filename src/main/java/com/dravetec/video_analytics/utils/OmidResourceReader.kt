/*
 * Reads a raw resource into one buffer sized by available() and decodes the bytes read as UTF-8.
 * Any IOException is rethrown as UnsupportedOperationException with the original as its cause.
 */
package com.dravetec.video_analytics.utils

import android.content.Context
import java.io.IOException

internal object OmidResourceReader {
    fun readRawResource(context: Context, resId: Int): String {
        return try {
            context.resources.openRawResource(resId).use { inputStream ->
                val buffer = ByteArray(inputStream.available())
                val bytesRead = inputStream.read(buffer)
                String(buffer, 0, bytesRead, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            throw UnsupportedOperationException("Yikes, omid resource not found", e)
        }
    }
}
