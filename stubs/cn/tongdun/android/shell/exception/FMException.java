// Stand-in for the Tongdun device-fingerprint SDK (cn.tongdun.android.shell), not served by any registry: only what this project calls.
package cn.tongdun.android.shell.exception;

/** Thrown when the agent cannot start. */
public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
