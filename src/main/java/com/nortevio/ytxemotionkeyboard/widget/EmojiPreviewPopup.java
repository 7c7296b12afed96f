/*
 * Shows an emoji drawable enlarged in a wrap-content popup window.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/** The enlarged emoji shown above a long-pressed grid cell. */
public class EmojiPreviewPopup extends PopupWindow {
    private final ImageView imageView;

    public EmojiPreviewPopup(Activity activity) {
        super(new ImageView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view created in the super call is read back as the content view to keep a typed
        // reference.
        imageView = (ImageView) getContentView();
    }

    public void setEmoji(int drawableId) {
        imageView.setImageResource(drawableId);
    }
}
