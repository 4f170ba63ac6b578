/*
 * Stores MVPD responses as Gson JSON files under the app's files directory in an "mvpd" folder,
 * one file per mvpdId and network pair. A response saved here is later read back by get, and
 * contains reports whether it is still fresh. Every method is synchronized on the instance, so
 * reads, writes and deletes on one cache object do not interleave.
 */
package com.dravetec.data.local.mvpd.cache

import android.content.Context
import com.dravetec.data.remote.model.mvpd.MvpdResponse
import com.google.gson.Gson
import java.io.File
import java.util.Calendar

class MvpdCacheImpl(private val context: Context) : MvpdCache {

    companion object {
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, the age limit that contains applies to a
         * cached file.
         */
        private const val MILLIS_IN_DAY = 24 * 60 * 60 * 1000 // h * min * sec * ms
        private const val MVPD_CACHE_DIR = "mvpd"
    }

    @Synchronized
    override fun save(mvpdResponse: MvpdResponse, mvpdId: String?, network: String) {
        val directory = File(context.filesDir, MVPD_CACHE_DIR)
        if (!directory.exists()) {
            directory.mkdirs()
        }

        // A null mvpdId is interpolated as the text "null", so it still maps to one stable file
        // name per network.
        val file = File(directory, "$mvpdId-$network.json")
        val json = Gson().toJson(mvpdResponse)
        file.writeText(json)
    }

    @Synchronized
    override fun remove(mvpdId: String?, network: String) {
        val directory = File(context.filesDir, MVPD_CACHE_DIR)
        File(directory, "$mvpdId-$network.json").delete()
        // File.delete on a directory only succeeds when it is empty, so the folder stays while
        // other pairs are still cached.
        directory.delete()
    }

    @Synchronized
    override fun contains(mvpdId: String?, network: String): Boolean {
        val file = File(context.filesDir, "$MVPD_CACHE_DIR/$mvpdId-$network.json")
        return if (file.exists()) {
            val lastModified = file.lastModified()
            val calendar = Calendar.getInstance()
            val now = calendar.timeInMillis
            (now - lastModified) < MILLIS_IN_DAY
        } else {
            false
        }
    }

    @Synchronized
    override fun get(mvpdId: String?, network: String): MvpdResponse {
        val file = File(context.filesDir, "$MVPD_CACHE_DIR/$mvpdId-$network.json")
        // readText throws if the file does not exist, so callers should check contains before get.
        val json = file.readText()
        return Gson().fromJson(json, MvpdResponse::class.java)
    }
}
