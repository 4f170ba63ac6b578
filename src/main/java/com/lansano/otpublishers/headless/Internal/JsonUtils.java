/*
 * Static helpers treat a null or zero-length org.json array or object as empty. An instance method
 * copies one key from a config object into a params object as a string, logging instead of
 * throwing when the put fails.
 */
package com.lansano.otpublishers.headless.Internal;

import androidx.annotation.NonNull;

import com.lansano.otpublishers.headless.Internal.Log.OTLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    
    public static boolean isJSONArrayEmpty(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0;
    }
    
    public static boolean isJSONObjectEmpty(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }
    
    public void copyStringIfPresent(@NonNull JSONObject otSdkParams, @NonNull JSONObject aConfig, @NonNull String aKey){
        if (aConfig.has(aKey)) {
            try {
                // optString stores the value's string form, so a number such as 5 in the config
                // arrives as "5".
                otSdkParams.put(aKey, aConfig.optString(aKey));
            } catch (JSONException e) {
                OTLogger.logError("JSONUtils", "Error in parsing data. key = " + aKey + "Error message : " + e.getMessage());
            }
        }
    }
    
}
