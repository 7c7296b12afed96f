/*
 * A view that opens ENVActivity once it has counted enough rapid taps. Each constructor installs
 * the same click listener, which wraps the tap counter in trace enter/exit calls. The counter
 * keeps two fields across taps: the time of the last tap and the length of the current run.
 */
package com.nortevio.nugget.support.env;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ENVSwitch extends View {
    private long lastClickTime;
    private int clickCount = 0;

    public ENVSwitch(Context context) {
        super(context);
        setup();
    }

    public ENVSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ENVSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                countClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    // Five quick clicks in a row open the environment settings screen
    private void countClick() {
        // Uptime since boot, so changes to the wall clock cannot break or fake a run.
        long now = SystemClock.uptimeMillis();
        long duration = now - lastClickTime;
        lastClickTime = now;
        // The tap that starts a run only records its time, because its gap from the previous tap
        // is too long. Each later tap under 600 ms adds one, so a launch takes the starting tap
        // plus five more, six in all.
        if (duration < 600) {
            clickCount ++;
            if (5 == clickCount) {
                getContext().startActivity(new Intent(getContext(), ENVActivity.class));
                // The count is reset but the time of this tap is kept, so five more quick taps
                // launch the screen again.
                clickCount = 0;
            }
        } else {
            clickCount = 0;
        }
    }

}
