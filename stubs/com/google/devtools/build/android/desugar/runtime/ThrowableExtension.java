// Stand-in for the desugar runtime's ThrowableExtension (com.google.devtools.build.android.desugar.runtime), not served by any registry: only what this project calls.
package com.google.devtools.build.android.desugar.runtime;

/** On this JVM Throwable has the real methods, so each call hands on to them. */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
