/*
 * A title bar that inflates the quote setting layout and passes taps on its complete view to one
 * registered CompleteClickListener. The view is looked up and wired once in the constructor, so
 * the layout from getTitleBarLayout must hold R.id.iv_complete as a TextView. The listener can be
 * set or replaced at any time and is checked for null on each tap.
 */
package com.nortevio.nugget.quote.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.widget.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class OptionalStockSettingTitleBar extends TitleBar implements View.OnClickListener{
    CompleteClickListener listener;
    private TextView completeView;
    public OptionalStockSettingTitleBar(Context context) {
        this(context, null);
    }
    public OptionalStockSettingTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        completeView = (TextView)findViewById(R.id.iv_complete);
        completeView.setOnClickListener(this);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.quote_setting_title_bar;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no listener set, the tap is still traced but otherwise ignored.
        if(listener != null)
            listener.onCompleteClick();
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setCompleteClickListener(CompleteClickListener l) {
        listener = l;
    }

    public interface CompleteClickListener {
        void onCompleteClick();
    }
}
