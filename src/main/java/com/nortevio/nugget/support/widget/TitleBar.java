package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.nugget.R;

/**
 * A bar with a left icon, a title and a right icon or text. Subclasses may give their own layout
 * in getTitleBarLayout; the setters act on the views with the ids iv_title_bar_left (or iv_title_left),
 * tv_title_bar_title, iv_title_bar_right and tv_title_bar_right when the layout has them. The
 * title comes from android:text in XML.
 */
public class TitleBar extends FrameLayout {

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = array.getText(0);
            array.recycle();
            TextView titleView = (TextView) findViewById(R.id.tv_title_bar_title);
            if (title != null && titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Called from the constructor, before subclass fields are set. 0 inflates nothing.
     */
    protected int getTitleBarLayout() {
        return R.layout.widget_title_bar;
    }

    protected void inflateLayout(Context context) {
        int layoutId = getTitleBarLayout();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    public void setLeftIconAction(OnClickListener listener) {
        View leftIcon = findViewById(R.id.iv_title_bar_left);
        if (leftIcon == null) {
            leftIcon = findViewById(R.id.iv_title_left); // the optional stock bar's settings icon (OptionalTitleBar)
        }
        if (leftIcon != null) {
            leftIcon.setOnClickListener(listener);
        }
    }

    public void setRightIconAction(OnClickListener listener) {
        View rightIcon = findViewById(R.id.iv_title_bar_right);
        if (rightIcon != null) {
            rightIcon.setOnClickListener(listener);
        }
    }

    public void setRightText(String text) {
        TextView rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    public void setRightTextAction(OnClickListener listener) {
        View rightText = findViewById(R.id.tv_title_bar_right);
        if (rightText != null) {
            rightText.setOnClickListener(listener);
        }
    }

    /**
     * What the right side shows: 0 nothing, 1 the icon, 2 the text. Until this is called both keep
     * the visibility their layout gives them.
     */
    public void setMode(int mode) {
        View rightIcon = findViewById(R.id.iv_title_bar_right);
        if (rightIcon != null) {
            rightIcon.setVisibility(mode == 1 ? VISIBLE : GONE);
        }
        View rightText = findViewById(R.id.tv_title_bar_right);
        if (rightText != null) {
            rightText.setVisibility(mode == 2 ? VISIBLE : GONE);
        }
    }
}
