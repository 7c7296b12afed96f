/*
 * Measures how long a comment's audio lasts, in whole seconds, and reports it through a callback.
 * A static map keyed by the comment's nested content string answers repeat requests at once.
 * Otherwise a MediaPlayer prepares that string as its data source asynchronously. Its prepared
 * listener then reports the length, caches it and stores it on the comment. A failure in setup or
 * preparation reports 0 and is not cached, so a later request for the same source tries again.
 */
package com.nortevio.nugget.live.video;

import android.media.MediaPlayer;
import android.util.Log;

import com.nortevio.httpprovider.data.LiveComment;

import java.util.HashMap;
import java.util.Map;

public class AudioLengthLoader {

    private static String currentAudioUrl;
    // Audio URL -> duration in whole seconds
    private static Map<String, Integer> durationCache = new HashMap<>();

    public static String getCurrentAudioUrl() {
        return currentAudioUrl;
    }


    public static void getAudioLength(final LiveComment liveComment, final DurationCallback callback) {

        // A cache hit calls back synchronously, before this method returns and without creating a
        // player.
        if (durationCache.containsKey(liveComment.content.content)) {
            callback.onDurationReady(liveComment, durationCache.get(liveComment.content.content));
            return;
        }

        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(liveComment.content.content);
            player.setOnPreparedListener(mp -> {
                // Truncates milliseconds to whole seconds: 5999 ms gives 5999.1 / 1000 = 5.9991,
                // so 5, and anything under 1000 ms gives 0.
                callback.onDurationReady(liveComment, ((int) ((mp.getDuration() + 0.1f) / 1000)));
                durationCache.put(liveComment.content.content, (int) ((mp.getDuration() + 0.1f) / 1000));
                liveComment.audioDuration = (int) ((mp.getDuration() + 0.1f) / 1000);
                player.release();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                // Returning true from the error listener marks the error handled, and the player
                // is released here because the prepared listener will not run.
                callback.onDurationReady(liveComment, 0);
                mp.release();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MMediaPlayer", "getAudioLength Exception->" + e.toString());
            // Covers a throwing setDataSource or prepareAsync; the player is released at once
            // since no listener will fire.
            callback.onDurationReady(liveComment, 0);
            player.release();
        }

    }

    public interface DurationCallback {
        void onDurationReady(LiveComment liveComment, int duration);
    }

}
