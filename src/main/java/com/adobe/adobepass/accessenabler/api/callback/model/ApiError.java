/*
 * Value objects describing a status or error as an id, a level of error, warning or info, and an
 * optional message and resource. Fixed codes are shared static instances built through the same
 * factories as per-call codes, and every factory ends in create. fromAuthzResponse turns a failed
 * authorization HTTP response into one of these by reading its error headers and its body.
 */
package com.adobe.adobepass.accessenabler.api.callback.model;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import retrofit2.Response;

@Instrumented
public class ApiError {
    public static final String TAG = "com.adobe.adobepass.accessenabler.api.callback.model.a";

    private static final String ERROR = "error";
    private static final String WARNING = "warning";
    private static final String INFO = "info";

    /**
     * Each constant is one shared instance whose fields are public and not final, so assigning to
     * a field of one changes it for every code path that sends it.
     */
    public static final ApiError SEC420 =
            ofCodeAndLevel("SEC420", ERROR);

    public static final ApiError SEC412 =
            ofCodeAndLevel("SEC412", WARNING);

    public static final ApiError CFG100_INCORRECT_TIME =
            ofCodeLevelMessage("CFG100", WARNING, "incorrect time");

    public static final ApiError N000_NOT_AUTHENTICATED =
            ofCodeLevelMessage("N000", INFO, "user not authenticated");

    public static final ApiError N001_PASSIVE_AUTH =
            ofCodeLevelMessage("N001", INFO, "passive authentication");

    public static final ApiError N005_AUTH_CANCELED =
            ofCodeLevelMessage("N005", INFO, "authentication canceled");

    public static final ApiError N010 =
            ofCodeAndLevel("N010", WARNING);

    public static final ApiError N011_TEMP_PASS =
            ofCodeLevelMessage("N011", INFO, "authenticated with temp pass");

    public static final ApiError N111 =
            ofCodeAndLevel("N111", WARNING);

    public static final ApiError N130 =
            ofCodeAndLevel("N130", ERROR);

    public static final ApiError P100 =
            ofCodeAndLevel("P100", ERROR);

    public static final ApiError R400_NOT_REGISTERED =
            ofCodeLevelMessage("R400", ERROR, "application is not registered");

    public static final ApiError R401_TOKEN_FETCH_FAILED =
            ofCodeLevelMessage("R401", ERROR, "error fetching access token");

    public static final ApiError REG500_REG_CODE_FAILED =
            ofCodeLevelMessage("REG500", ERROR, "error fetching registration code");

    public String id;
    public String level;
    public String message;
    public String resource;

    public ApiError(String id, String level, String message, String resource) {
        this.id = id;
        this.level = level;
        this.message = message;
        this.resource = resource;
    }

    /**
     * Builds the id from the HTTP status: status 404 gives id "CFG404" at level error, with no
     * message or resource.
     */
    public static ApiError ofConfigCode(int status) {
        return ofCodeAndLevel("CFG" + status, ERROR);
    }

    /**
     * Z010 and Z011 are info level and carry only the resource; the Z1xx and Z500 factories are
     * error level.
     */
    public static ApiError ofZ010(String resource) {
        return create("Z010", INFO, null, resource);
    }

    public static ApiError ofZ011(String resource) {
        return create("Z011", INFO, null, resource);
    }

    public static ApiError ofZ100(String message, String resource) {
        return create("Z100", ERROR, message, resource);
    }

    public static ApiError ofZ110(String message, String resource) {
        return create("Z110", ERROR, message, resource);
    }

    public static ApiError ofZ120(String message, String resource) {
        return create("Z120", ERROR, message, resource);
    }

    public static ApiError ofZ130(String message, String resource) {
        return create("Z130", ERROR, message, resource);
    }

    public static ApiError ofZ169(String message, String resource) {
        return create("Z169", ERROR, message, resource);
    }

    public static ApiError ofZ500(String resource) {
        return create("Z500", ERROR, null, resource);
    }

    public static ApiError ofCodeAndLevel(String id, String level) {
        return create(id, level, null, null);
    }

    public static ApiError ofCodeLevelMessage(String id, String level, String message) {
        return create(id, level, message, null);
    }

    /**
     * Single construction point used by every factory and constant.
     */
    public static ApiError create(String id, String level, String message, String resource) {
        return new ApiError(id, level, message, resource);
    }

    public static ApiError fromAuthzResponse(Response<String> response, String responseBody, String resource) {
        // Each header lookup can be null on its own when that header is absent.
        String errorCode = response.headers().get("Authzf-Error-Code");
        String subErrorCode = response.headers().get("Authzf-Sub-Error-Code");
        String errorMessage = response.headers().get("Authzf-Error-Details");

        LogInstrumentation.d(TAG, "AUTHZ_ERROR_CODE: " + errorCode);
        LogInstrumentation.d(TAG, "AUTHZ_SUB_ERROR_CODE: " + subErrorCode);
        LogInstrumentation.d(TAG, "AUTHZ_ERROR_DETAILS: " + errorMessage);

        // A non-empty sub code wins, so headers with code "1010" and sub code "network" are
        // treated as "network".
        if (subErrorCode != null && !subErrorCode.isEmpty()) {
            LogInstrumentation.d(TAG, "Replacing AUTHZ_ERROR_CODE: " + errorCode + " with AUTHZ_SUB_ERROR_CODE: " + subErrorCode);
            errorCode = subErrorCode;
        }

        // Details in the body override the header message, taken between the first "<details>" and
        // the first "</details>"; the body "<e><details>expired</details></e>" gives the message
        // "expired".
        if (responseBody != null && responseBody.contains("<details>") && responseBody.contains("</details>")) {
            errorMessage = responseBody.substring(
                    responseBody.indexOf("<details>") + "<details>".length(), responseBody.indexOf("</details>"));
        }
        LogInstrumentation.d(TAG, "Authorization error message: " + errorMessage);

        // A switch on a null String would throw, so a missing code goes to the Z100 fallback below
        // instead.
        if (errorCode != null) {
            switch (errorCode) {
                case "1010":
                    return ApiError.ofZ110(errorMessage, resource);
                case "invalid":
                    return ApiError.ofZ130(errorMessage, resource);
                case "authzNone":
                    return ApiError.ofZ169(errorMessage, resource);
                case "network":
                    return ApiError.ofZ120(errorMessage, resource);
                case "mismatch":
                    // Returns the shared SEC412 instance, so this response's message and resource
                    // are not carried.
                    return ApiError.SEC412;
                // Any code not listed also maps to Z100, keeping the message and resource.
                default:
                    return ApiError.ofZ100(errorMessage, resource);
            }
        }

        return ApiError.ofZ100(errorMessage, resource);
    }

    @Override
    public String toString() {
        // Renders all four fields and prints absent ones as null, for example "{ id: SEC420 level:
        // error message: null resource: null }".
        return "{ id: " + id +
                " level: " + level +
                " message: " + message +
                " resource: " + resource +
                " }";
    }
}
