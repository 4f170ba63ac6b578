// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves: its instrumentation wrappers hand each call to the plain Android or library call.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
// Stand-in for the New Relic Android agent's @Instrumented marker (the agent is not served): it marks classes the agent rewrites.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Instrumented {
}
