// Stand-in for the New Relic agent's Trace (not served): the trace that TraceFieldInterface hands on; no member of it is called.
package com.newrelic.agent.android.tracing;

public class Trace {
}
