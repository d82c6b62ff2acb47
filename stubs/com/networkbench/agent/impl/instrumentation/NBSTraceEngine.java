// Stand-in for Tingyun's APM agent (com.networkbench.agent.impl.instrumentation.NBSTraceEngine), which no
// registry serves. There is no APM agent or server in this build: traces are neither measured nor sent.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
