// Stand-in for the New Relic Android agent's URLConnectionInstrumentation (the agent is not served): opens the connection untraced.
package com.newrelic.agent.android.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) throws IOException {
        return connection;
    }
}
