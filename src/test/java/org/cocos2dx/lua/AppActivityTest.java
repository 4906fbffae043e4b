/*
 * Checks what launching through the shared fixture leaves behind: the activity is the live
 * instance, QuickAdapter is built for this build's project, QuickSDK is initialised and landscape
 * is locked. The test then drives a new intent, an activity result and a full pause-to-destroy
 * cycle, and compares the order of steps the SDK stub recorded.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;

import org.junit.Test;

import java.util.Arrays;

import www.tianji.finalsdk.AppFixture;
import www.tianji.finalsdk.SdkManager;
import www.tianji.finalsdk.adapter.QuickAdapter;

public class AppActivityTest extends AppFixture {

    @Test
    public void startChoosesTheProjectsAdapterAndForwardsEveryLifecycleStep() {
        assertEquals(activity, AppActivity.getInstance());
        assertTrue(SdkManager.getInstance().getSDK() instanceof QuickAdapter);
        assertNotNull("QuickSDK initialised", QuickSDK.getInstance().initNotifier);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        controller.newIntent(new Intent());
        shadowOf(activity).callOnActivityResult(1, 0, null);
        // restart passes through onStart again, which is why onStart and onResume each appear
        // twice in the expected list.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onActivityResult", "onPause",
                "onStop", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                Sdk.getInstance().lifecycle);
    }
}
