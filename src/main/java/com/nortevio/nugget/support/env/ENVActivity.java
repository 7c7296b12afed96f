/*
 * A hidden environment screen whose six buttons switch the server environment, turn logging on or
 * off, enable WebView debugging and load a patch from external storage. Each button's listener
 * keeps the activity and acts only when isUnlocked returns true. That happens when the typed text
 * equals the non-empty command from online config; otherwise a tap does nothing. Switching
 * environment also points the online-config manager at the new app-manager server URL and
 * refreshes it. Each onClick is wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.nortevio.nugget.support.env;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nortevio.nugget.R;
import com.nortevio.nugget.util.OnlineConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.ServerName;
import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.support.core.utils.ToastUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * The hidden environment screen (opened by ENVSwitch): servers, logging, WebView debugging and
 * patch loading. Its buttons act only once the command typed here matches the online "env_command".
 * Its click listeners are the nested classes below.
 */
public class ENVActivity extends Activity {

    /**
     * Field where the unlock command is typed. It is read again on every button tap.
     */
    private EditText commandView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env);
        commandView = (EditText) findViewById(R.id.et_env_command);
        findViewById(R.id.bt_env_test).setOnClickListener(new TestEnvClickListener(this));
        findViewById(R.id.bt_env_production).setOnClickListener(new ProductionEnvClickListener(this));
        findViewById(R.id.bt_env_log_on).setOnClickListener(new LogOnClickListener(this));
        findViewById(R.id.bt_env_log_off).setOnClickListener(new LogOffClickListener(this));
        findViewById(R.id.bt_env_webview_debug).setOnClickListener(new WebViewDebugClickListener(this));
        findViewById(R.id.bt_env_patch).setOnClickListener(new PatchClickListener(this));
        // asks for the command now, so it is at hand when a button is pressed
        OnlineConfig.getEnvCommand(this);
    }

    public boolean isUnlocked() {
        String command = OnlineConfig.getEnvCommand(this);
        // An empty or missing online command never unlocks the screen, whatever has been typed.
        // Otherwise the typed text must match it exactly, including case.
        return !TextUtils.isEmpty(command) && command.equals(commandView.getText().toString());
    }

    /**
     * The listeners are static nested classes that hold the activity in a field.
     */
    @NBSInstrumented
    static class TestEnvClickListener implements View.OnClickListener {
        final ENVActivity activity;

        TestEnvClickListener(ENVActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The server URL is read after the switch, so it reflects the environment that
            // switchToTest has just set. The online config is then refreshed from that server.
            if (activity.isUnlocked()) {
                EnvDebugHelper.switchToTest(activity);
                OnlineConfigManager.getInstance().setBaseUrl(DomainManager.getServerUrl(ServerName.APP_MANAGER));
                // The refresh and the toast use the application context rather than this screen's
                // context.
                OnlineConfigManager.getInstance().refresh(activity.getApplicationContext());
                ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_debug_setting));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class ProductionEnvClickListener implements View.OnClickListener {
        final ENVActivity activity;

        ProductionEnvClickListener(ENVActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Same steps as the test button, but switching to production and showing a different
            // toast.
            if (activity.isUnlocked()) {
                EnvDebugHelper.switchToProduction(activity);
                OnlineConfigManager.getInstance().setBaseUrl(DomainManager.getServerUrl(ServerName.APP_MANAGER));
                OnlineConfigManager.getInstance().refresh(activity.getApplicationContext());
                ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_release_setting));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class LogOnClickListener implements View.OnClickListener {
        final ENVActivity activity;

        LogOnClickListener(ENVActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Only logging is changed; the server settings stay as they are.
            if (activity.isUnlocked()) {
                EnvDebugHelper.enableLog();
                ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_log_setting));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class LogOffClickListener implements View.OnClickListener {
        final ENVActivity activity;

        LogOffClickListener(ENVActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Turns logging off, with its own toast; the unlock rule is the same as for every
            // other button.
            if (activity.isUnlocked()) {
                EnvDebugHelper.disableLog();
                ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_close_setting));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class WebViewDebugClickListener implements View.OnClickListener {
        final ENVActivity activity;

        WebViewDebugClickListener(ENVActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Enables WebView debugging only; the screen shows a toast afterwards.
            if (activity.isUnlocked()) {
                EnvDebugHelper.enableWebViewDebug();
                ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.open_webview_debug));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class PatchClickListener implements View.OnClickListener {
        final ENVActivity activity;

        PatchClickListener(ENVActivity activity) {
            this.activity = activity;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (activity.isUnlocked()) {
                // The patch is read from a fixed file name at the root of external storage. No
                // toast is shown, so the result is left to the patch installer.
                TinkerInstaller.onReceiveUpgradePatch(activity.getApplicationContext(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/patch_signed_7zip.apk");
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
