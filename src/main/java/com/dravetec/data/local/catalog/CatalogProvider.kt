/*
 * Exposes a read-only text search over the app database's catalog through a content provider. Only
 * query does any work: it treats the first selection argument as the search text and ignores the
 * uri, projection, selection and sort order. The insert, update, delete and getType methods always
 * return null or 0.
 */
package com.dravetec.data.local.catalog

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.db.AppDatabase

class CatalogProvider : ContentProvider() {

    private var database: AppDatabase? = null

    /**
     * If there is no context, database stays null and false is returned, so every later query
     * yields null.
     */
    override fun onCreate(): Boolean {
        context?.let {
            database = AppDatabase.getInstance(it)
            return true
        }
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        AppLogger.debug(this::class.java.simpleName, "query - $uri , $selection , $selectionArgs")
        // For example, selectionArgs ["news"] searches for "news". A null or empty array returns a
        // null cursor without touching the database.
        val searchText = selectionArgs?.firstOrNull()
        return searchText?.let { database?.catalogDao()?.searchByText(it) }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 0
    }

}
