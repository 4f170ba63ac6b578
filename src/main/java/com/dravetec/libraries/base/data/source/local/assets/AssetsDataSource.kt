package com.dravetec.libraries.base.data.source.local.assets

/**
 * Reads a JSON file that ships in the app's assets; null when it is missing or not valid JSON.
 */
interface AssetsDataSource {
    fun loadJson(jsonFileName: String): String?
}
