// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves: its OkHttp wrapper hands the call to OkHttp itself.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
