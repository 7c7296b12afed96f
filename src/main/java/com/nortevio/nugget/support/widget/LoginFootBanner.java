/*
 * Builds its content in code rather than from a layout: one centred text line filling the width,
 * with the whole frame acting as the button.
 */
package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.nugget.R;

/**
 * The strip at the foot of the watch-list that asks a guest to log in; a tap tells the listener.
 */
public class LoginFootBanner extends FrameLayout implements View.OnClickListener {

    private OnLoginClickListener loginClickListener;

    public LoginFootBanner(Context context) {
        this(context, null);
    }

    public LoginFootBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setText(R.string.home_login_foot_tip);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The frame itself is clickable, so a tap anywhere on the strip, not only on the text,
        // reaches onClick.
        setOnClickListener(this);
    }

    public void setLoginClick(OnLoginClickListener listener) {
        this.loginClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (loginClickListener != null) {
            loginClickListener.onLoginClick();
        }
    }

    public interface OnLoginClickListener {
        void onLoginClick();
    }
}
