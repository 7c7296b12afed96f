package com.nortevio.nugget.support.env;

import android.os.Environment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

@NBSInstrumented
class ENVActivity$6 implements View.OnClickListener {
    final ENVActivity activity;

    ENVActivity$6(ENVActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.isUnlocked()) {
            TinkerInstaller.onReceiveUpgradePatch(activity.getApplicationContext(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/patch_signed_7zip.apk");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
