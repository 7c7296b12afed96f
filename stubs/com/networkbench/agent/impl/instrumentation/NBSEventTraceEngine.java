// Stand-in for the NetworkBench (Tingyun) agent (com.networkbench.agent.impl), not served by any registry: only what this project calls.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/** Event tracing hooks: no agent runs here, so they record nothing. */
public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object host) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object host) {
    }

    public static void onItemClickExit() {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
