package com.nortevio.nugget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher screen: shows the brand while the application's start-up settles and the online
 * config is fetched, then opens MainActivity with whatever the launch intent carried (for example
 * a notification's target).
 */
public class SplashActivity extends BaseActivity {
    private static final long SPLASH_DURATION = 1500;

    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // the online config (permissions, hotlines ...) is fetched while the splash shows
        AppInitHelper.getInstance().initBackground(this);
        handler.postDelayed(openMain, SPLASH_DURATION);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
