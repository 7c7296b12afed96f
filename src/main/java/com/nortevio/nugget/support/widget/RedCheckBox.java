package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

/**
 * A filter check box whose text turns red while it is checked. A click toggles it and then tells the
 * listener, which reads isChecked().
 */
public class RedCheckBox extends CheckBox {
    private static final int RED = 0xFFE8382F;
    private static final int GREY = 0xFF666666;
    private RedCheckBoxClickListener listener;

    public RedCheckBox(Context context) {
        this(context, null);
    }

    public RedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{RED, GREY}));
        setOnClickListener(new com.nortevio.nugget.support.widget.RedCheckBoxClickListener(this));
    }

    public void setRedCheckBoxClickListener(RedCheckBoxClickListener listener) {
        this.listener = listener;
    }

    void handleClick(View v) {
        if (listener != null) {
            listener.onCheckBoxClick(this);
        }
    }

    public interface RedCheckBoxClickListener {
        void onCheckBoxClick(RedCheckBox check);
    }
}
