package com.nortevio.nugget.support.env;

import android.view.View;

import com.nortevio.nugget.R;
import com.nortevio.support.core.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ENVActivity$5 implements View.OnClickListener {
    final ENVActivity activity;

    ENVActivity$5(ENVActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.isUnlocked()) {
            EnvDebugHelper.enableWebViewDebug();
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_webview_debug));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
