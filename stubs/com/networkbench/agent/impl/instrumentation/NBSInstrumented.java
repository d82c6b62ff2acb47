// Stand-in for Tingyun's APM agent (com.networkbench.agent.impl.instrumentation.NBSInstrumented), which no
// registry serves: marks a class the agent's build plugin instrumented.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
