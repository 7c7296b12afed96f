/*
 * Lays a translucent black layer over an activity's whole window and takes it away on a tap. show
 * builds the view, adds it full size to the decor view and calls onGuideShown; hide takes it out
 * and calls onGuideHidden. Having a parent is the only sign that the guide is still showing.
 */
package com.nortevio.nugget.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The first-use guide: a dimmed layer over the whole window; a tap hides it.
 */
public class GuideView extends FrameLayout {
    private OnGuideListener listener;

    public GuideView(Context context) {
        super(context);
        // Alpha 0xB2 out of 0xFF is about 70% opaque, so the screen beneath stays faintly visible.
        setBackgroundColor(Color.argb(0xB2, 0, 0, 0));
        // Because the layer is clickable, it takes every touch, and nothing beneath it reacts
        // while the guide shows.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /** Lays the guide over the activity's window and tells the listener. */
    public static GuideView show(Activity activity, OnGuideListener listener) {
        GuideView guideView = new GuideView(activity);
        guideView.listener = listener;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onGuideShown();
        }
        return guideView;
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        // A second hide, or a hide on a guide that was never shown, finds no parent and returns
        // without calling the listener again.
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (listener != null) {
            listener.onGuideHidden();
        }
    }

    public interface OnGuideListener {
        void onGuideShown();

        void onGuideHidden();
    }
}
