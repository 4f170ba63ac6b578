// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves: its instrumentation wrappers hand each call to the plain Android or library call.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
