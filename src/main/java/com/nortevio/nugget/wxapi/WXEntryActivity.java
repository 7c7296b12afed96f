/*
 * Receives requests that WeChat delivers through the ShareSDK handler activity: a show-message
 * request carrying an app-extend payload is shown as a short toast of its extInfo, and a
 * get-message request opens this app's launcher activity. The lifecycle overrides report creation,
 * post-create, resume, start and stop to the NBS tracing agent, each keyed by this class's name.
 */
package com.nortevio.nugget.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class WXEntryActivity extends WechatHandlerActivity implements TraceFieldInterface {

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage){
        // Any other media type, or a missing message or payload, is ignored without any feedback.
        if(wxMediaMessage != null && wxMediaMessage.mediaObject != null && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)){
            WXAppExtendObject myObject = (WXAppExtendObject)wxMediaMessage.mediaObject;
            Toast.makeText(this, myObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The incoming message is not read; the request only starts the activity named by this
        // package's launch intent.
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(i);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the superclass has finished its own creation work.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
}
