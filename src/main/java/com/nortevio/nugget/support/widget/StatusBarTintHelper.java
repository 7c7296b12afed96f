package com.nortevio.nugget.support.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Puts a colored view behind the status bar when the window can only be made translucent.
 * tintEnabled decides whether that view exists at all. Without it the color and visibility setters
 * do nothing.
 */
public class StatusBarTintHelper {
    /**
     * Default color of the status bar tint.
     */
    private static final int DEFAULT_TINT_COLOR = 0x99000000;

    private StatusBarConfig statusBarConfig;
    private boolean tintEnabled;
    private boolean tintVisible;
    private boolean overlayMode;
    private View tintView;

    /**
     * @param activity
     *            The calling activity.
     */
    public StatusBarTintHelper(Activity activity) {
        this(activity, false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTintHelper(Activity activity, boolean overlay) {
        this.overlayMode = overlay;
        Window win = activity.getWindow();
        // Added before applyWindowFlags. On Lollipop and later in non-overlay mode, that call
        // clears the flag again.
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        applyWindowFlags(win, true);

        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        ViewGroup contentView = (ViewGroup) decorViewGroup.findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);

        // Must come after applyWindowFlags, which is where tintEnabled gets set.
        statusBarConfig = new StatusBarConfig(activity, tintEnabled);
        if (tintEnabled) {
            addTintView(activity, rootView);
        }
    }

    public StatusBarTintHelper(View targetView, boolean overlay) {
        this.overlayMode = overlay;

        Context context = targetView.getContext();
        if (!(context instanceof Activity)) {
            // Without an Activity, statusBarConfig stays null and tintEnabled stays false, so
            // every later call is a no-op.
            return;
        }

        Activity activity = (Activity) context;
        // Passing false always takes the translucent branch, so from KitKat on this constructor
        // always enables the tint.
        applyWindowFlags(activity.getWindow(), false);

        statusBarConfig = new StatusBarConfig(activity, tintEnabled);
        if (tintEnabled) {
            wrapWithTintView(activity, targetView);
        }
    }

    private void addTintView(Context context, View targetView) {
        tintView = new View(context);
        FrameLayout.LayoutParams statusLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarConfig.getStatusBarHeight());
        tintView.setLayoutParams(statusLayoutParams);
        tintView.setBackgroundColor(DEFAULT_TINT_COLOR);
        tintView.setVisibility(View.GONE);

        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (!overlayMode) {
            // Outside overlay mode the target fits system windows, so its content is padded below
            // the bar. The tint is the parent's last child and draws on top.
            targetView.setFitsSystemWindows(true);
        }
        parent.addView(tintView);
    }

    /**
     * Below KitKat nothing changes and the tint stays off. From Lollipop on, a fitting decor
     * without overlay draws its own bar background, so no tint view is needed.
     */
    private void applyWindowFlags(Window win, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        boolean useTransparentStatusBar = decorFitsSystemWindows && !overlayMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useTransparentStatusBar) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintEnabled = true;
        }
    }

    private void wrapWithTintView(Context context, View targetView) {
        tintView = new View(context);
        FrameLayout.LayoutParams statusLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarConfig.getStatusBarHeight());
        tintView.setLayoutParams(statusLayoutParams);
        tintView.setBackgroundColor(DEFAULT_TINT_COLOR);
        tintView.setVisibility(View.GONE);

        ViewGroup parent = (ViewGroup) targetView.getParent();

        ViewGroup newParent;
        // Overlay mode stacks the tint over the target in a FrameLayout, adding it last so it
        // draws above. Otherwise a vertical LinearLayout puts the tint first and the target below
        // it.
        if (overlayMode) {
            newParent = new FrameLayout(context);
            newParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            newParent = linearLayout;
        }

        if (!overlayMode) {
            newParent.addView(tintView);
        }

        if (parent != null) {
            // The wrapper goes in at the target's old index so sibling order stays the same.
            int targetIndex = parent.indexOfChild(targetView);
            parent.removeView(targetView);
            newParent.addView(targetView);
            parent.addView(newParent, targetIndex);
        } else {
            newParent.addView(targetView);
        }

        if (overlayMode) {
            newParent.addView(tintView);
        }
    }

    /**
     * Apply the specified color tint to the status bar.
     *
     * @param color
     *            The color of the background tint.
     */
    public void setTintColor(int color)
    {
        if (tintEnabled) {
            tintView.setBackgroundColor(color);
        }
    }

    /**
     * Show or hide the status bar tint.
     *
     * @param visible
     *            Whether the tint view is visible.
     */
    public void setTintVisible(boolean visible) {
        tintVisible = visible;
        if (tintEnabled) {
            tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isTintEnabled() {
        return tintEnabled;
    }

    /**
     * Returns the wrapper, or the original parent in the activity case. Null if no tint view was
     * created.
     */
    public ViewGroup getTintParent() {
        if (tintView != null) {
            return (ViewGroup) tintView.getParent();
        } else {
            return null;
        }
    }

    public static class StatusBarConfig {
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final boolean translucent;

        private StatusBarConfig(Context context, boolean translucent) {
            Resources res = context.getResources();
            this.statusBarHeight = getSystemDimen(res, "status_bar_height");
            this.actionBarHeight = getActionBarHeight(context);
            this.translucent = translucent;
        }

        /**
         * Return the action bar height from the theme in pixels, or 0 below API 14.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int getActionBarHeight(Context context) {
            int result = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                // If the theme lacks actionBarSize, tv.data stays 0 and the height is 0.
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }

            return result;
        }

        /**
         * Get a system dimension by name in pixels, or 0 if it does not exist.
         */
        private int getSystemDimen(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            // getIdentifier returns 0 for an unknown name, so a missing dimen gives 0 px and the
            // tint view has no height.
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        /**
         * The size of the status bar.
         * @return the status bar height in pixels
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
