package com.nortevio.nugget.support.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nortevio.domain.DomainManager;
import com.nortevio.domain.config.ServerName;
import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.nugget.AppInitHelper;
import com.nortevio.nugget.R;
import com.nortevio.stubserver.BackEnd;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Five quick taps on the ENVSwitch open the environment screen; with the command the online
 * config holds typed in, its buttons switch DomainManager between test and production servers;
 * without it they do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvScreenTest {

    private ENVActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        BackEnd.start();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app does at start
        AppInitHelper.getInstance().initDomain(app);
        OnlineConfigManager.getInstance().setBaseUrl(DomainManager.getServerUrl(ServerName.APP_MANAGER));

        // the switch sits in a screen of the app
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ENVSwitch envSwitch = new ENVSwitch(host);
        // five quick taps (the first of a series only starts the count)
        for (int i = 0; i < 6; i++) {
            envSwitch.performClick();
        }
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ENVActivity.class.getName(), opened.getComponent().getClassName());
        activity = Robolectric.buildActivity(ENVActivity.class, opened).setup().get();
        awaitConfig();
    }

    /** Lets the online-config request that the screen makes at start answer. */
    private static void awaitConfig() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void commandUnlocksServerSwitch() throws Exception {
        ((EditText) activity.findViewById(R.id.et_env_command)).setText("switch-env-7");
        assertTrue(activity.isUnlocked());

        activity.findViewById(R.id.bt_env_test).performClick();
        assertEquals("test", DomainManager.environment);
        assertTrue(DomainManager.getServerUrl(ServerName.APP_MANAGER).contains("app-manager-test.example"));

        activity.findViewById(R.id.bt_env_production).performClick();
        assertEquals("production", DomainManager.environment);
        assertTrue(DomainManager.getServerUrl(ServerName.APP_MANAGER).contains("app-manager.example/"));
    }

    @Test
    public void wrongCommandChangesNothing() throws Exception {
        ((EditText) activity.findViewById(R.id.et_env_command)).setText("guess");
        activity.findViewById(R.id.bt_env_test).performClick();
        assertEquals("production", DomainManager.environment);
    }
}
