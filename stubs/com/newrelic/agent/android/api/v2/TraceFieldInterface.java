// Stand-in for the New Relic agent's TraceFieldInterface (not served): the hook by which the agent hands an instrumented class its trace; nothing here hands one.
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
