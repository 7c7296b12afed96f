package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Passes each gesture's down position, in this layout's own coordinates, to the listener before
 * any child handles the event.
 */
public class TouchLocationLinearLayout extends LinearLayout {

    TouchLocationEvents.TouchLocationListener locationListener;

    public TouchLocationLinearLayout(Context context) {
        super(context);
    }

    public TouchLocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLocationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported, so the listener fires once per gesture. Without a listener
        // the event is dispatched unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && locationListener != null) {
            locationListener.onTouchLocation(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setLocationListener(TouchLocationEvents.TouchLocationListener listener) {
        locationListener = listener;
    }
}
