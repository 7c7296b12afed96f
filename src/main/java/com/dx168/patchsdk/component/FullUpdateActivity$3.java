package com.dx168.patchsdk.component;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FullUpdateActivity$3 implements View.OnClickListener
{
    final String fileMd5;
    final FullUpdateActivity this$0;

    FullUpdateActivity$3(FullUpdateActivity fullupdateactivity, String s)
    {
        this$0 = fullupdateactivity;
        fileMd5 = s;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this$0.downloadAndCheck(this$0.getIntent().getStringExtra("downloadUrl"), fileMd5);
        NBSEventTraceEngine.onClickEventExit();
    }
}
