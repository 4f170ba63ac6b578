// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves: its instrumentation wrappers hand each call to the plain Android or library call.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

public final class GsonInstrumentation {
    private GsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
