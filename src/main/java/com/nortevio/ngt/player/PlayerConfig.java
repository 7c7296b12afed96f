package com.nortevio.ngt.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Settings of the floating (picture-in-picture) player: the video's aspect ratio, whether the
 * window snaps to the screen edge, and where a tap on it leads (the app's screen for the URL).
 */
public class PlayerConfig {
    private static final PlayerConfig instance = new PlayerConfig();

    private float aspectRatio = 16f / 9f;
    private boolean enabled = true;

    public static PlayerConfig getInstance() {
        return instance;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Opens what handles the video's URL, handing it the UriParam; nothing when no screen handles it. */
    public void dispatchUri(Context context, UriParam uriParam) {
        if (uriParam == null || uriParam.url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriParam.url));
        intent.setPackage(context.getPackageName());
        intent.putExtra(UriParam.class.getSimpleName(), uriParam);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
