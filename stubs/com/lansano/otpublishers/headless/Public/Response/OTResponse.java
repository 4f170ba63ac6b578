// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: the answer its start call gives.
package com.lansano.otpublishers.headless.Public.Response;

import org.json.JSONObject;

/**
 * Immutable value holder for type, code, message and data; the stub's startSDK builds one only to
 * report failure, with code 0.
 */
public final class OTResponse {
    private final String responseType;
    private final int responseCode;
    private final String responseMessage;
    private final JSONObject responseData;

    public OTResponse(String responseType, int responseCode, String responseMessage, JSONObject responseData) {
        this.responseType = responseType;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseData = responseData;
    }

    public String getResponseType() {
        return responseType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public JSONObject getResponseData() {
        return responseData;
    }
}
