package com.dravetec.libraries.base.data.source.local.assets

import android.content.Context
import com.dravetec.core.utils.AppLogger
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

private const val UTF8_CHARSET = "UTF-8"

/**
 * Loads json files from assets folder
 * Retrieves the file based on fileName param
 * @param context To get access to [android.content.res.AssetManager]
 */
class AssetJsonLoader(
    private val context: Context,
) : AssetsDataSource {
    override fun loadJson(jsonFileName: String): String? {
        val json = readAssetAsString(jsonFileName)
        return when {
            // Only text that parses as a JSON object passes, so an asset whose top level is an
            // array is reported as invalid.
            isValidJson(json) -> json
            else -> {
                AppLogger.error(
                    tag = AssetJsonLoader::class.java.simpleName,
                    msg = ":: $jsonFileName is invalid. Please check assets/$jsonFileName file",
                )
                null
            }
        }
    }

    /**
     * Returns true if json can be parsed by JSONObject, otherwise false
     * @param json text
     */
    fun isValidJson(json: String?): Boolean {
        // Null (asset missing or unreadable) and empty text both count as invalid.
        if (json.isNullOrEmpty()) return false
        return try {
            JSONObject(json)
            true
        } catch (e: JSONException) {
            false
        }
    }

    fun readAssetAsString(jsonFileName: String): String? {
        return try {
            val inputSteam = context.assets.open(jsonFileName)
            val buffer = ByteArray(inputSteam.available())
            inputSteam.read(buffer)
            inputSteam.close()
            String(buffer, Charset.forName(UTF8_CHARSET))
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }
}
