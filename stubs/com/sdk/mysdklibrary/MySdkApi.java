package com.sdk.mysdklibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.mysdklibrary.interfaces.InitCallBack;
import com.sdk.mysdklibrary.interfaces.LoginCallBack;
import com.sdk.mysdklibrary.interfaces.PayCallBack;
import com.sdk.mysdklibrary.localbeans.GameRoleBean;
import com.sdk.mysdklibrary.localbeans.OrderInfo;

/**
 * Stand-in for the MyZTai SDK (sign-in and billing, not rebuilt here). Init succeeds; the sign-in
 * screen answers with the account that a test's own call signed in, and fails when none was; a
 * logout reaches the last login callback, as the SDK's own logout does; a pay is unpaid unless a
 * test's own call set paid. It keeps the order, the role and its action type handed in, and never
 * calls the order's pay URL.
 */
public class MySdkApi {

    /** Set only by a test: uid, session, acctype and userName of the account that signs in. */
    public static String[] signedIn;
    /** Set only by a test. */
    public static boolean paid;
    public static boolean debug;
    public static OrderInfo order;
    public static GameRoleBean role;
    public static int roleActionType;
    private static LoginCallBack loginCallBack;

    public static void initSDK(Activity activity, String cpId, String gameId, String key, InitCallBack callBack) {
        callBack.initSuccess(true, "init success");
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void openLogin(Activity activity, LoginCallBack callBack) {
        loginCallBack = callBack;
        if (signedIn != null) {
            callBack.loginSuccess(signedIn[0], signedIn[1], signedIn[2], signedIn[3]);
        } else {
            callBack.loginFail("login cancelled");
        }
    }

    public static void logout(Activity activity) {
        if (loginCallBack != null) {
            loginCallBack.LogoutSuccess();
        }
    }

    public static void startPay(Activity activity, OrderInfo orderInfo, PayCallBack callBack) {
        order = orderInfo;
        if (paid) {
            callBack.payFinish();
        } else {
            callBack.payFail("unpaid");
        }
    }

    public static void submitRoleData(int actionType, GameRoleBean gameRoleBean) {
        roleActionType = actionType;
        role = gameRoleBean;
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {}

    public static void onResume() {}

    public static void onPause() {}

    public static void onStop() {}

    public static void onDestory() {}

    public static void onNewIntent(Intent intent) {}

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
