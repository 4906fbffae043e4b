package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import www.tianji.finalsdk.MessageHandler;

/**
 * The program's start (see README), not part of the test run: Android (Robolectric) launches the
 * game's activity, then the engine's part is played as far as Lua's first call, start, through
 * MessageHandler's entry. The log shows the adapter chosen, its init and the reply Lua got.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        MessageHandler.callFromLua("start", 1, "{}", 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
