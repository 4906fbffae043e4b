/*
 * Adapter for the Google channel. init logs whether the Google, Facebook and AppsFlyer keys are
 * set and marks itself initialized, and login and openPay refuse to proceed before that. Login
 * picks Facebook when its app id is set, otherwise Google. Apart from logout and failures, these
 * methods log and send no reply to Lua.
 */
package www.tianji.finalsdk.adapter;

import android.util.Log;

import org.json.JSONObject;

import www.tianji.finalsdk.CallInfo;
import www.tianji.finalsdk.config.ProjectConfig;

/**
 * Google SDK 适配器
 */
public class GoogleAdapter extends BaseAdapter {
    private static final String TAG = "GoogleAdapter";

    /**
     * Set only by init; login, autoLogin and openPay check it before doing anything.
     */
    private boolean isInited = false;

    public GoogleAdapter(ProjectConfig.Config config) {
        super(config);
    }

    @Override
    public void init() {
        Log.i(TAG, "Initializing Google SDK, channel=" + getChannelId());

        // The keys are used with isEmpty, so each must be non-null, with an empty string meaning
        // not configured.
        String googleClientId = config.googleClientId;
        String facebookAppId = config.facebookAppId;
        String appsflyerKey = config.appsflyerKey;

        Log.i(TAG, "SDK Keys: googleClientId=" + (googleClientId.isEmpty() ? "empty" : "set") +
              ", facebookAppId=" + (facebookAppId.isEmpty() ? "empty" : "set") +
              ", appsflyerKey=" + (appsflyerKey.isEmpty() ? "empty" : "set"));

        isInited = true;
    }

    @Override
    public void login(CallInfo info) {
        if (!isInited) {
            callback(info.msgID, failJson(info, "SDK not initialized"));
            return;
        }

        // 根据配置选择登录方式
        String facebookAppId = config.facebookAppId;
        String googleClientId = config.googleClientId;

        // Facebook takes precedence: with both ids set, only the Facebook branch runs. Only the
        // case with neither id set replies to Lua.
        if (!facebookAppId.isEmpty()) {
            Log.i(TAG, "Starting Facebook Login...");
        } else if (!googleClientId.isEmpty()) {
            Log.i(TAG, "Starting Google Sign-In with clientId=" + googleClientId);
        } else {
            Log.w(TAG, "No login SDK configured");
            callback(info.msgID, failJson(info, "No login SDK configured"));
        }
    }

    @Override
    public void logout(CallInfo info) {
        // With no extra pairs this always replies isSuccess 1, result "success".
        callback(info.msgID, successJson(info));
    }

    @Override
    public void autoLogin(CallInfo info) {
        // Goes through login, so it has the same init check and the same Facebook-before-Google
        // choice.
        login(info);
    }

    @Override
    public void openPay(CallInfo info) {
        if (!isInited) {
            callback(info.msgID, failJson(info, "SDK not initialized"));
            return;
        }

        JSONObject json = parseBundle(info.bundle);
        // A missing productId becomes ""; no reply is sent for the purchase.
        String productId = json.optString("productId", "");

        Log.i(TAG, "Starting Google Pay for product: " + productId);
    }

    @Override
    public void loginSuccessNotify(CallInfo info) {
        // The parsed role data is discarded; the call only logs.
        parseBundle(info.bundle);
        Log.i(TAG, "Role data reported to Firebase/AppsFlyer");
    }

    @Override
    public void paySuccessNotify(CallInfo info) {
        Log.i(TAG, "Pay success reported");
    }

    @Override
    public void trackEvent(CallInfo info) {
        // A missing eventName logs an empty name; no reply is sent.
        JSONObject json = parseBundle(info.bundle);
        String eventName = json.optString("eventName", "");
        Log.i(TAG, "Track event: " + eventName);
    }
}
