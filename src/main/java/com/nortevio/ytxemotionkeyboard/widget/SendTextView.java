/*
 * A plain TextView type used to find and style the keyboard's send button.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The keyboard's send button. */
public class SendTextView extends TextView {
    public SendTextView(Context context) {
        super(context);
    }

    public SendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
