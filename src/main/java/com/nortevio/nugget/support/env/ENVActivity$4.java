package com.nortevio.nugget.support.env;

import android.view.View;

import com.nortevio.nugget.R;
import com.nortevio.support.core.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ENVActivity$4 implements View.OnClickListener {
    final ENVActivity activity;

    ENVActivity$4(ENVActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.isUnlocked()) {
            EnvDebugHelper.disableLog();
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_close_setting));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
