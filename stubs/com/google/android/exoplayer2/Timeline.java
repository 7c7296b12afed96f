// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2), not served by any registry: only what this project calls.
package com.google.android.exoplayer2;

/** The windows of the media a player has prepared. */
public abstract class Timeline {

    /** A timeline with no windows. */
    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setIds) {
            throw new IndexOutOfBoundsException("windowIndex " + windowIndex);
        }
    };

    /** What is known of one window. */
    public static final class Window {
        public boolean isSeekable;
        public boolean isDynamic;
    }

    public abstract int getWindowCount();

    /** Fills window with the window at windowIndex and returns it. */
    public abstract Window getWindow(int windowIndex, Window window, boolean setIds);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, false);
    }

    /** The window after windowIndex under the repeat mode, or C.INDEX_UNSET at the end. */
    public int getNextWindowIndex(int windowIndex, int repeatMode) {
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex == getWindowCount() - 1) {
            return repeatMode == Player.REPEAT_MODE_ALL ? 0 : C.INDEX_UNSET;
        }
        return windowIndex + 1;
    }

    /** The window before windowIndex under the repeat mode, or C.INDEX_UNSET at the start. */
    public int getPreviousWindowIndex(int windowIndex, int repeatMode) {
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex == 0) {
            return repeatMode == Player.REPEAT_MODE_ALL ? getWindowCount() - 1 : C.INDEX_UNSET;
        }
        return windowIndex - 1;
    }
}
