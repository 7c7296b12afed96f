// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2;

import java.util.LinkedHashSet;
import java.util.Set;

/** The library's registered module names. */
public final class ExoPlayerLibraryInfo {

    private static final Set<String> registeredModules = new LinkedHashSet<>();

    private ExoPlayerLibraryInfo() {
    }

    public static synchronized void registerModule(String name) {
        registeredModules.add(name);
    }
}
