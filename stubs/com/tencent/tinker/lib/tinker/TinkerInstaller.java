// Stand-in for Tinker (com.tencent.tinker.lib.tinker), not served by any registry: only what this project calls.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

/** No hot-patch runtime here: a received patch is not applied. */
public class TinkerInstaller {

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
