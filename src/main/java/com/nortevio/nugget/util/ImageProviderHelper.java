/*
 * Derives the image content-provider authority by appending ".image.provider" to the app's package
 * name.
 */
package com.nortevio.nugget.util;

import android.content.Context;

public class ImageProviderHelper {

    public static String getImageProviderAuthority(Context context) {
        return context.getPackageName() + ".image.provider";
    }
}
