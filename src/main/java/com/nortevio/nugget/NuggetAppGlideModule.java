/*
 * Configures Glide for the whole app: it turns off reading modules from the manifest and makes
 * every request prefer RGB_565 bitmaps by default.
 */
package com.nortevio.nugget;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class NuggetAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // RGB_565 uses 2 bytes a pixel instead of 4, so a 1000 by 1000 image takes about 2 MB
        // rather than 4 MB; it has no alpha, and as a preference Glide can still use a 32-bit
        // format where needed.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
