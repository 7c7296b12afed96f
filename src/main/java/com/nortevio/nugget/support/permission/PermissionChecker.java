/*
 * Answers whether the app holds a runtime permission, checked through ContextCompat against the
 * context given to with.
 */
package com.nortevio.nugget.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionChecker {

    private final Context context;

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public static PermissionChecker with(Context context) {
        return new PermissionChecker(context);
    }

    public boolean hasPermission(String permission) {
        // Only PERMISSION_GRANTED counts as held, so a denied permission or one that was never
        // requested gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
