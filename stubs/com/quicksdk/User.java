package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the QuickSDK channel SDK's account calls (sign-in is not rebuilt here). Its sign-in
 * screen answers with the account that a test's own call signed in, and cancels when none was.
 * It keeps the last role reported and its create flag.
 */
public class User {
    private static final User instance = new User();

    /** Set only by a test: the account that signs in on the SDK's screen. */
    public UserInfo signedIn;
    public GameRoleInfo role;
    public boolean roleCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        if (signedIn != null) {
            QuickSDK.getInstance().loginNotifier.onSuccess(signedIn);
        } else {
            QuickSDK.getInstance().loginNotifier.onCancel();
        }
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        this.role = role;
        this.roleCreated = isCreate;
    }
}
