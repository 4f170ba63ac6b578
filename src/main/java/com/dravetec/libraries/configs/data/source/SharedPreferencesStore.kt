/*
 * Keeps booleans and strings in one private SharedPreferences file named after the app package,
 * reading false or null for missing keys.
 */
package com.dravetec.libraries.configs.data.source

import android.content.Context

internal class SharedPreferencesStore(context: Context) : SharedPreferencesDataSource {
    private val preferences =
        context.applicationContext.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    override fun putBoolean(
        key: String,
        value: Boolean,
    ) {
        // commit() writes synchronously on the calling thread before returning; its success flag
        // is dropped.
        preferences.edit().putBoolean(key, value).commit()
    }

    override fun putString(
        key: String,
        value: String,
    ) {
        preferences.edit().putString(key, value).commit()
    }

    override fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    override fun getString(key: String): String? = preferences.getString(key, null)
}
