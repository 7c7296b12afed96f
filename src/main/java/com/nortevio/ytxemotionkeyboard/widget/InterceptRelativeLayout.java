package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The input bar's container; holds the condition the input fragment gives it (whether the emoji
 * input is on). Touches go to its children.
 */
public class InterceptRelativeLayout extends RelativeLayout {
    private KeyboardShowCondition condition;

    public interface KeyboardShowCondition {
        boolean isEmojiEnabled();
    }

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardShowCondition(KeyboardShowCondition condition) {
        this.condition = condition;
    }

    public boolean isEmojiEnabled() {
        return condition != null && condition.isEmojiEnabled();
    }
}
