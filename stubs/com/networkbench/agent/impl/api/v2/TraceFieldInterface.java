// Stand-in for the NetworkBench (Tingyun) agent (com.networkbench.agent.impl), not served by any registry: only what this project calls.
package com.networkbench.agent.impl.api.v2;

/** Marker interface that the agent's plugin adds to instrumented activities. */
public interface TraceFieldInterface {
}
