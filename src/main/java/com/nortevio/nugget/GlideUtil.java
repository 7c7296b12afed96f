/*
 * Wraps Glide.with for activities, fragments and contexts and casts each result to
 * GlideRequestManager, so callers get that type directly.
 */
package com.nortevio.nugget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideUtil {

    public static GlideRequestManager with(FragmentActivity activity) {
        // The cast throws ClassCastException if Glide returns any other RequestManager type.
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager with(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

}
