// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2.text;

import java.util.List;

/** The text renderer; only its output type is used. */
public final class TextRenderer {

    /** Receives the cues to show. */
    public interface Output {

        void onCues(List<Cue> cues);
    }

    private TextRenderer() {
    }
}
