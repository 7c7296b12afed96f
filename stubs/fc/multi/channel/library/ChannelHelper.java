// Stand-in for the multi-channel helper (fc.multi.channel.library), not served by any registry: only what this project calls.
package fc.multi.channel.library;

import android.content.Context;

/** Keeps the install channel in SharedPreferences. */
public class ChannelHelper {

    private static final String PREFS = "multi_channel";
    private static final String KEY_CHANNEL = "channel";

    /** The channel set last, or null if none was set. */
    public static String getChannel(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL, null);
    }

    public static void setChannel(Context context, String channel) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CHANNEL, channel).apply();
    }
}
