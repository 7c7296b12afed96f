// Stand-in for the NetworkBench (Tingyun) agent (com.networkbench.agent.impl), not served by any registry: only what this project calls.
package com.networkbench.agent.impl.instrumentation;

/** Trace hooks: no agent runs here, so they record nothing. */
public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
