/*
 * Turns SDK JSON into SdkItem objects and asks the caller-supplied getSdkConsentStatus callback
 * for each item's status by its id; parseList walks an array in index order and hands each element
 * to parseItem.
 */
package com.lansano.otpublishers.headless.UI.DataModels

import com.lansano.otpublishers.headless.UI.extensions.b
import com.lansano.otpublishers.headless.UI.extensions.c
import com.lansano.otpublishers.headless.UI.extensions.d
import org.json.JSONArray
import org.json.JSONObject

object SdkItemParser {

    @JvmStatic
    fun parseList(
        sdkList: JSONArray?,
        getSdkConsentStatus: (sdkId: String) -> Int
    ): List<SdkItem> {
        val items = mutableListOf<SdkItem>()
        // A null array gives an empty list rather than null; each element must be a JSON object or
        // getJSONObject throws JSONException.
        if (sdkList == null) return items

        val size = sdkList.length()
        for (i in 0 until size) {
            val sdkJson = sdkList.getJSONObject(i)
            items.add(parseItem(sdkJson, getSdkConsentStatus))
        }
        return items
    }

    @JvmStatic
    fun parseItem(
        jsonObject: JSONObject,
        getSdkConsentStatus: (sdkId: String) -> Int
    ): SdkItem {
        val sdkId = jsonObject.c("SdkId", "-1")
        // The callback runs once per item with the id from c, which receives "-1" as its second
        // argument; its Int result goes through i.a.a.
        val consentStatus = getSdkConsentStatus(sdkId)
        return SdkItem(
            id = sdkId,
            name = jsonObject.d("Name"),
            description = jsonObject.b("Description"),
            consentState = i.a.a(consentStatus)
        )
    }
}
