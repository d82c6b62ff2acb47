// Stand-in for Tingyun's APM agent (com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation),
// which no registry serves. There is no APM agent or server in this build: user actions are not recorded.
package com.networkbench.agent.impl.instrumentation;

public class NBSActionInstrumentation {

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
