package com.dx168.patchsdk.component;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullUpdateActivity$1 implements View.OnClickListener
{
    final FullUpdateActivity this$0;

    FullUpdateActivity$1(FullUpdateActivity fullupdateactivity)
    {
        this$0 = fullupdateactivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The button's tag carries the URL; nothing happens without one
        String url = (String)this$0.downloadButton.getTag();
        if (TextUtils.isEmpty(url))
        {
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else
        {
            this$0.startDownload(url);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
    }
}
