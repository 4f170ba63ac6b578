// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves: its instrumentation wrappers hand each call to the plain Android or library call.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
