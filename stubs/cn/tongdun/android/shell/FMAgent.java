// Stand-in for the Tongdun device-fingerprint SDK (cn.tongdun.android.shell), not served by any registry: only what this project calls.
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.exception.FMException;

import java.util.UUID;

/** No fingerprint service runs here: init keeps the environment; onEvent hands out a fresh event id. */
public class FMAgent {

    private static String environment;

    public static synchronized void init(Context context, String env) throws FMException {
        environment = env;
    }

    public static String onEvent(Context context) {
        return UUID.randomUUID().toString();
    }
}
