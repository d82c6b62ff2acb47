// Stand-in for Tingyun's APM agent (com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation),
// which no registry serves. There is no APM agent or server in this build: the activity lifecycle timings
// are neither measured nor sent.
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartEndIns() {
    }
}
