package com.dravetec.libraries.configs.data.source

/** Strings and flags kept on the device under a key. */
interface SharedPreferencesDataSource {
    fun putBoolean(key: String, value: Boolean)

    fun putString(key: String, value: String)

    fun getBoolean(key: String): Boolean

    fun getString(key: String): String?
}
