package com.nortevio.nugget.support.env;

import android.view.View;

import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.ServerName;
import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.nugget.R;
import com.nortevio.support.core.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ENVActivity$1 implements View.OnClickListener {
    final ENVActivity activity;

    ENVActivity$1(ENVActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.isUnlocked()) {
            EnvDebugHelper.switchToTest(activity);
            OnlineConfigManager.getInstance().setBaseUrl(DomainManager.getServerUrl(ServerName.APP_MANAGER));
            OnlineConfigManager.getInstance().refresh(activity.getApplicationContext());
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_debug_setting));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
