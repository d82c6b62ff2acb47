// Stand-in for Tingyun's APM agent (com.networkbench.agent.impl.background.NBSApplicationStateMonitor),
// which no registry serves. There is no APM agent or server in this build: foreground / background
// changes are not reported.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
