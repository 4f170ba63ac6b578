/*
 * Caches a single styles response as a Gson JSON file, "styles/styles.json", inside the app's
 * files directory. save writes it, isCached reports whether it exists, and getStyles reads it
 * back. All three methods are synchronized on the instance.
 */
package com.dravetec.data.local.styling.cache

import android.content.Context
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.model.styling.StylesResponse
import com.google.gson.Gson
import org.koin.core.component.inject
import java.io.File

class StylesCacheImpl : StylesCache, DataKoinComponent {

    companion object {
        private const val STYLE_CACHE_NAME = "styles"
        private const val STYLE_FILE_NAME = "styles.json"
    }

    /**
     * The Context is injected through Koin on first use and supplies the files directory.
     */
    private val context: Context by inject()

    @Synchronized
    override fun save(styles: StylesResponse) {
        val directory = File(context.filesDir, STYLE_CACHE_NAME)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val file = File(directory, STYLE_FILE_NAME)
        val json = Gson().toJson(styles)
        file.writeText(json)
    }

    @Synchronized
    override fun getStyles(): StylesResponse {
        val file = File(context.filesDir, "$STYLE_CACHE_NAME/$STYLE_FILE_NAME")
        val json = file.readText()
        return Gson().fromJson(json, StylesResponse::class.java)
    }

    @Synchronized
    override fun isCached(): Boolean {
        // Existence is the only test here; the cached file has no age limit.
        return File(context.filesDir, "$STYLE_CACHE_NAME/$STYLE_FILE_NAME").exists()
    }
}
