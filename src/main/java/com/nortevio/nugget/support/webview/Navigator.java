/*
 * Forwards a parsed navigation payload to NuggetNavigator.openUrl after logging it; schema may be
 * null if parsing failed.
 */
package com.nortevio.nugget.support.webview;

import android.content.Context;

import com.nortevio.logutil.Logger;
import com.nortevio.nugget.navigation.NuggetNavigator;

public class Navigator {

    public static void navigate(NavigationInfo navigationInfo, Context context) {
        Logger.debug("Navigator","navigate: " + navigationInfo);
        NuggetNavigator.openUrl(context,navigationInfo.schema);
    }

}
