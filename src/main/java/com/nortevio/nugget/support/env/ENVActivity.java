package com.nortevio.nugget.support.env;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.nortevio.nugget.R;
import com.nortevio.nugget.util.OnlineConfig;

/**
 * The hidden environment screen (opened by ENVSwitch): servers, logging, WebView debugging and
 * patch loading. Its buttons act only once the command typed here matches the online "env_command".
 * Its click listeners are the classes ENVActivity$1..$6, so it declares no anonymous class itself.
 */
public class ENVActivity extends Activity {

    private EditText commandView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env);
        commandView = (EditText) findViewById(R.id.et_env_command);
        findViewById(R.id.bt_env_test).setOnClickListener(new ENVActivity$1(this));
        findViewById(R.id.bt_env_production).setOnClickListener(new ENVActivity$2(this));
        findViewById(R.id.bt_env_log_on).setOnClickListener(new ENVActivity$3(this));
        findViewById(R.id.bt_env_log_off).setOnClickListener(new ENVActivity$4(this));
        findViewById(R.id.bt_env_webview_debug).setOnClickListener(new ENVActivity$5(this));
        findViewById(R.id.bt_env_patch).setOnClickListener(new ENVActivity$6(this));
        // asks for the command now, so it is at hand when a button is pressed
        OnlineConfig.getEnvCommand(this);
    }

    public boolean isUnlocked() {
        String command = OnlineConfig.getEnvCommand(this);
        return !TextUtils.isEmpty(command) && command.equals(commandView.getText().toString());
    }
}
