package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Helpers for the game's activity.
 */
public class Tools {

    /**
     * Keeps the activity in landscape, either way up.
     */
    public static void lockLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
