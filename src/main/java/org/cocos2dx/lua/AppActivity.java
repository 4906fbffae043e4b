/*
 * Gives the SDK layer one way into the game's Android activity. The newest created instance sits
 * in a static field that other code reads through getInstance. Each overridden callback (lifecycle
 * steps, new intents, activity results and permission results) first runs the platform's own
 * handling. It is then passed to the SdkManager singleton together with this activity.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import www.tianji.finalsdk.SdkManager;

/**
 * The game's activity. It keeps the live instance for the SDK layer and hands every lifecycle
 * step to SdkManager, which forwards it to the project's channel adapter.
 */
public class AppActivity extends Activity {

    /**
     * Set in onCreate and not reset in onDestroy, so it keeps the last created activity.
     * MessageHandler.callFromLua reads it to post calls onto the UI thread.
     */
    private static AppActivity instance;

    /**
     * Returns null until the first onCreate has run.
     */
    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate and before SdkManager hears of creation, so code run
        // during creation can already find this activity through getInstance.
        instance = this;
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.getInstance().onActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.getInstance().onActivityNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
