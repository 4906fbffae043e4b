/*
 * Bridges Lua requests to MySdkApi. Each public method takes a CallInfo, calls the SDK where
 * needed and replies through MessageHandler.callbackToLua under a msgID, usually the request's
 * own. Login depends on init: a login made before initialization is stored and init is started,
 * and the init callback replays it. Login, logout and listener replies read msgID fields only when
 * SDK callbacks fire, so a newer call retargets pending replies. Payment derives product, amount
 * and notify URL from the request bundle, and the lifecycle hooks forward to the SDK, only logging
 * exceptions.
 */
package www.tianji.finalsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sdk.mysdklibrary.MySdkApi;
import com.sdk.mysdklibrary.interfaces.InitCallBack;
import com.sdk.mysdklibrary.interfaces.LoginCallBack;
import com.sdk.mysdklibrary.interfaces.PayCallBack;
import com.sdk.mysdklibrary.localbeans.GameRoleBean;
import com.sdk.mysdklibrary.localbeans.OrderInfo;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import www.tianji.finalsdk.CallInfo;
import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.config.ProjectConfig;

/**
 * MyZTai SDK Adapter
 *
 * Handles the MyZTai SDK for login, payment, role reporting and activity lifecycle, and
 * answers each Lua request through MessageHandler by msgID.
 */
public class MyzTaiAdapter extends BaseAdapter {

    private static final String TAG = "MyzTaiAdapter";
    /**
     * Port of the payment notify URL that is built when the pay bundle carries no callbackUrl.
     */
    private static final int PAYMENT_NOTIFY_PORT = 29001;

    /**
     * Set only from the init callback's isSuc flag. Login defers while it is false, and openPay
     * fails at once.
     */
    private boolean isInited = false;
    /**
     * Login request waiting for init to finish. The init callback replays it on success, and the
     * login success, fail and logout callbacks clear it.
     */
    private CallInfo pendingLoginCallInfo = null;

    /**
     * msgID of the latest login or autoLogin call. The login callbacks read this field when they
     * fire, not the captured request, so a newer login call redirects the reply.
     */
    private int currentMsgId = 0;
    /**
     * msgIDs set by the listener registration methods. 0 means none is registered, and the
     * callbacks skip listener replies while it stays 0.
     */
    private int currentLogoutListenerMsgId = 0;
    private int currentLoginListenerMsgId = 0;
    private int currentLogoutMsgId = 0;
    private int currentPayMsgId = 0;

    public MyzTaiAdapter(ProjectConfig.Config config) {
        super(config);
    }

    @Override
    public void start(final CallInfo callInfo) {
        Log.i(TAG, "MythSdk start, returning DataCache config to Lua");
        // Replies with the start settings from config. If a put throws, the error is logged and
        // the keys added so far are still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            json.put("channel", config.startChannel);
            json.put("version", config.startVersion);
            json.put("network", config.startNetwork);
            json.put("sdkLogin", config.startSdkLogin);
            json.put("sdkPay", config.startSdkPay);
            json.put("mode", config.startMode);

            Log.i(TAG, "Start config: channel=" + config.startChannel + ", version=" + config.startVersion + ", network=" + config.startNetwork);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to build start response", e);
        }
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, json.toString());
    }

    @Override
    public void init() {
        Log.i(TAG, "Initializing MyZTai SDK, channel=" + getChannelId());

        String cpId = config.myztaiCpId.isEmpty() ? "YOUR_CP_ID" : config.myztaiCpId;
        String gameId = config.myztaiGameId.isEmpty() ? "YOUR_GAME_ID" : config.myztaiGameId;
        String key = config.myztaiGameKey.isEmpty() ? "YOUR_GAME_KEY" : config.myztaiGameKey;
        // Debug mode is turned on only for the ru_test channel, and only applied after a
        // successful init.
        boolean debug = "ru_test".equals(getChannelId());

        Log.i(TAG, "MyZTai init params: cpId=" + cpId + ", gameId=" + gameId);

        // The callback records the init result and replays a deferred login. If init fails, the
        // pending request stays stored and gets no reply from here.
        MySdkApi.initSDK(getActivity(), cpId, gameId, key, new InitCallBack() {
            @Override
            public void initSuccess(boolean isSuc, String msg) {
                isInited = isSuc;
                Log.i(TAG, "MyZTai init: " + isSuc + ", " + msg);

                if (isSuc) {
                    MySdkApi.setDebug(debug);
                }

                // 如果有 pending 的 login callInfo，初始化成功后自动执行登录
                if (isSuc && pendingLoginCallInfo != null) {
                    Log.i(TAG, "Executing pending login after init success");
                    // Re-enters login with the stored request. isInited is already true, so the
                    // call goes straight to openLogin instead of back into init.
                    login(pendingLoginCallInfo);
                }
            }
        });
    }

    @Override
    public void login(final CallInfo callInfo) {
        // Recorded before the init check, so the reply target is set even when the login is
        // deferred.
        currentMsgId = callInfo.msgID;
        Log.i(TAG, "login called, msgID=" + callInfo.msgID + ", callbackId=" + callInfo.callbackId);

        if (!isInited) {
            // 如果 SDK 还未初始化，保存 callInfo 并启动初始化
            Log.w(TAG, "SDK not initialized, auto init first, will login after init");
            // A second deferred call replaces the first pending request, and each call to init
            // starts another SDK initialization.
            pendingLoginCallInfo = callInfo;
            init();
            return;
        }


        MySdkApi.openLogin(getActivity(), new LoginCallBack() {
            @Override
            public void loginSuccess(String uid, String session, String acctype, String userName) {
                Log.i(TAG, "Login success: uid=" + uid);
                // The JSON is built once, and the same payload goes to the login msgID and to the
                // login listener.
                String json = successJson(callInfo, "sdkUid", uid, "session", session, "acctype", acctype, "userName", userName);
                // 回调到 login 的 msgID
                if (currentMsgId > 0) {
                    MessageHandler.getInstance().callbackToLua(currentMsgId, json);
                }
                // 如果之前注册了 registerLoginListener，也回调到 listener 的 msgID
                if (currentLoginListenerMsgId > 0 && currentLoginListenerMsgId != currentMsgId) {
                    MessageHandler.getInstance().callbackToLua(currentLoginListenerMsgId, json);
                }
                pendingLoginCallInfo = null;
            }

            @Override
            public void loginFail(String error) {
                Log.e(TAG, "Login fail: " + error);
                // Failure replies only to the latest login msgID. The login listener is not told.
                MessageHandler.getInstance().callbackToLua(currentMsgId, failJson(pendingLoginCallInfo, error));
                pendingLoginCallInfo = null;
            }

            @Override
            public void LogoutSuccess() {
                Log.i(TAG, "Logout success from SDK");
                // 触发之前注册的 logout listener
                if (currentLogoutListenerMsgId > 0) {
                    Log.i(TAG, "Triggering registerLogoutListener callback, msgID=" + currentLogoutListenerMsgId);
                    MessageHandler.getInstance().callbackToLua(currentLogoutListenerMsgId, successJson(pendingLoginCallInfo, "event", "logout"));
                }
                pendingLoginCallInfo = null;
            }
        });
    }

    /**
     * 注册登录监听器
     * 当用户成功登录时触发回调
     */
    @Override
    public void registerLoginListener(CallInfo callInfo) {
        // Only the latest registration is kept. It receives later successful logins in addition to
        // the login call's own reply.
        currentLoginListenerMsgId = callInfo.msgID;
        Log.i(TAG, "registerLoginListener called, msgID=" + callInfo.msgID);
    }

    /**
     * 注册登出监听器
     * 当SDK触发登出时回调
     */
    @Override
    public void registerLogoutListener(CallInfo callInfo) {
        // Only the latest registration is kept. The SDK's LogoutSuccess reaches it through the
        // login callback.
        currentLogoutListenerMsgId = callInfo.msgID;
        Log.i(TAG, "registerLogoutListener called, msgID=" + callInfo.msgID);
    }

    /**
     * 登出方法
     * 当用户主动登出时触发
     */
    @Override
    public void logout(CallInfo callInfo) {
        currentLogoutMsgId = callInfo.msgID;
        Log.i(TAG, "logout called, msgID=" + callInfo.msgID + ", callbackId=" + callInfo.callbackId);
        // Replies success right after asking the SDK to log out, without waiting for the SDK's
        // LogoutSuccess. That event separately reaches the logout listener.
        MySdkApi.logout(getActivity());
        // 回调成功给 logout 的 msgID
        MessageHandler.getInstance().callbackToLua(currentLogoutMsgId, successJson(callInfo));
    }

    /**
     * 自动登录方法
     */
    @Override
    public void autoLogin(CallInfo callInfo) {
        // Takes the same path as login, including deferral until init succeeds.
        login(callInfo);
    }

    /**
     * Returns the first listed key whose value is non-blank, trimmed, and missing keys read as
     * empty. For example, keys a and b with a blank and b set to " x " give "x", and all blank
     * gives def.
     */
    private String firstNonEmpty(JSONObject json, String def, String... keys) {
        for (String key : keys) {
            String value = json.optString(key, "");
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return def;
    }

    /**
     * Turns the bundle's extInfo string into the SDK's extra JSON. Blank or unparsable text yields
     * an empty object, so payment still proceeds.
     */
    private JSONObject buildPayExtraInfo(JSONObject bundle) {
        String extInfo = bundle.optString("extInfo", "").trim();
        if (extInfo.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(extInfo);
        } catch (JSONException e) {
            Log.w(TAG, "extInfo is not valid JSON, passing empty extra: " + extInfo, e);
            return new JSONObject();
        }
    }

    /**
     * Returns the amount in units with two decimals. A feepoint matching the pattern wins: its
     * digits count as cents when 10 or more (499 gives 4.99) but as whole units below 10 (5 gives
     * 5.00). Otherwise the bundle amount, default 0.99, follows the same rule: 1999 gives 19.99
     * and 6 gives 6.00.
     */
    private String resolvePayAmount(JSONObject bundle, String feepoint) {
        Matcher matcher = Pattern.compile("com\\.nrfs\\.dbtt\\.(\\d+)").matcher(feepoint == null ? "" : feepoint);
        if (matcher.find()) {
            try {
                int cents = Integer.parseInt(matcher.group(1));
                if (cents >= 10) {
                    return String.format(Locale.US, "%.2f", cents / 100.0);
                }
                return String.format(Locale.US, "%.2f", (double) cents);
            } catch (NumberFormatException ignore) {
            }
        }

        String amount = bundle.optString("amount", "0.99").trim();
        try {
            double value = Double.parseDouble(amount);
            if (value >= 10d) {
                return String.format(Locale.US, "%.2f", value / 100.0);
            }
            return String.format(Locale.US, "%.2f", value);
        } catch (NumberFormatException ignore) {
            // Unparsable amount text is passed through unchanged. Blank text also throws in
            // parseDouble and so falls back to 0.99.
            return amount.isEmpty() ? "0.99" : amount;
        }
    }

    private String buildPaymentCallbackUrl(JSONObject bundle) {
        String explicitUrl = bundle.optString("callbackUrl", "").trim();
        if (!explicitUrl.isEmpty()) {
            return stripUrlQuery(explicitUrl);
        }

        String network = config != null && config.startNetwork != null && !config.startNetwork.isEmpty()
                ? config.startNetwork.trim()
                : "203.0.113.10";
        String channel = config != null && config.startChannel != null && !config.startChannel.isEmpty()
                ? config.startChannel.trim()
                : getChannelId();
        return "http://" + network + ":" + PAYMENT_NOTIFY_PORT + "/" + channel + "/payment";
    }

    private static String stripUrlQuery(String url) {
        int queryIndex = url.indexOf('?');
        // Drops everything from the first '?', so a/pay?x=1 becomes a/pay. A URL with no '?' is
        // returned unchanged.
        return queryIndex >= 0 ? url.substring(0, queryIndex) : url;
    }

    /**
     * 支付方法
     */
    @Override
    public void openPay(final CallInfo callInfo) {
        // Unlike login, payment is not deferred until init. It fails at once with an SDK not
        // initialized reply.
        if (!isInited) {
            Log.e(TAG, "Pay failed: SDK not initialized");
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, "SDK not initialized"));
            return;
        }
        currentPayMsgId = callInfo.msgID;
        Log.i(TAG, "openPay called, msgID=" + callInfo.msgID + ", callbackId=" + callInfo.callbackId);

        JSONObject bundle = parseBundle(callInfo.bundle);
        OrderInfo orderInfo = new OrderInfo();

        // MyZTai SDK payment implementation
        String feepoint = bundle.optString("productId", "");
        // feepoint falls back from productId to productDesc to Diamond. It also feeds
        // resolvePayAmount, so its digits can set the price.
        if (feepoint.isEmpty()) {
            feepoint = bundle.optString("productDesc", "Diamond");
        }
        String productName = bundle.optString("productName", "");
        if (productName.isEmpty()) {
            productName = bundle.optString("name", bundle.optString("productDesc", "Diamond"));
        }
        // Without an orderId, the current time in milliseconds becomes the transaction id.
        String orderId = bundle.optString("orderId", "" + System.currentTimeMillis());
        String payUrl = buildPaymentCallbackUrl(bundle);
        String amount = resolvePayAmount(bundle, feepoint);

        orderInfo.setAmount(amount);
        orderInfo.setFeepoint(feepoint);
        orderInfo.setProductname(productName);
        orderInfo.setTransactionId(orderId);
        orderInfo.setPayurl(payUrl);
        JSONObject extraInfo = buildPayExtraInfo(bundle);
        orderInfo.setExtraInfo(extraInfo);

        Log.i(TAG, "Starting MyZTai pay: feepoint=" + feepoint
                + ", productName=" + productName
                + ", amount=" + amount
                + ", orderId=" + orderId
                + ", callbackUrl=" + payUrl
                + ", extraInfo=" + extraInfo.toString());

        // 调用SDK支付接口
        MySdkApi.startPay(getActivity(), orderInfo, new PayCallBack() {
            @Override
            public void payFinish() {
                Log.i(TAG, "Pay finish");
                MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
            }

            @Override
            public void payFail(String error) {
                Log.e(TAG, "Pay fail: " + error);
                MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, error));
            }
        });
    }

    @Override
    public void loginSuccessNotify(CallInfo callInfo) {
        Log.i(TAG, "loginSuccessNotify called, msgID=" + callInfo.msgID);

        // 解析 bundle JSON（包含所有角色信息）
        JSONObject bundle = parseBundle(callInfo.bundle);

        GameRoleBean gameRoleBean = new GameRoleBean();
        // Role fields are read from the bundle with defaults: zone id 1, level 1, vip 0, and -1
        // for power and recharge amount. The role stage is always -1.
        gameRoleBean.setGameZoneId(bundle.optString("area_id", "1"));
        gameRoleBean.setGameZoneName(bundle.optString("area", ""));
        gameRoleBean.setRoleId(bundle.optString("roleId", ""));
        gameRoleBean.setRoleName(bundle.optString("roleName", ""));
        gameRoleBean.setRoleLevel(bundle.optInt("roleLevel", 1));
        gameRoleBean.setVipLevel(bundle.optInt("vip", 0));
        gameRoleBean.setRoleCE(bundle.optString("power", "-1"));
        gameRoleBean.setRoleStage("-1");
        gameRoleBean.setRoleRechargeAmount(bundle.optString("rechargeAmount", "-1"));
        gameRoleBean.setRoleCTime(bundle.optString("createtime", ""));

        // iscreate=1 时 actionType 为 0，否则为 1
        int iscreate = bundle.optInt("iscreate", 0);
        // iscreate 1 marks a newly created role and maps to action type 0. Any other value,
        // including a missing one, maps to 1.
        int actionType = (iscreate == 1) ? 0 : 1;
        Log.i(TAG, "submitRoleData: iscreate=" + iscreate + " -> actionType=" + actionType + ", roleId=" + gameRoleBean.getRoleId());
        MySdkApi.submitRoleData(actionType, gameRoleBean);

        // Replies success right after submitting, without waiting for any SDK result.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
    }

    @Override
    public void paySuccessNotify(CallInfo callInfo) {
        Log.i(TAG, "paySuccessNotify received, msgID=" + callInfo.msgID);
        // Only acknowledges the notification; nothing is sent to the SDK.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
    }

    @Override
    public void loadRewardAd(final CallInfo callInfo) {
        Log.i(TAG, "loadRewardAd called, msgID=" + callInfo.msgID);
        // Without ad support, the request gets a fail reply and returns.
        if (!supportAds()) {
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, "Ads not supported in this project"));
            return;
        }
        // MyZTai SDK reward ad loading would be implemented here if available
        Log.i(TAG, "Loading reward ad...");
    }

    @Override
    public void showRewardAd(final CallInfo callInfo) {
        Log.i(TAG, "showRewardAd called, msgID=" + callInfo.msgID);
        if (!supportAds()) {
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, "Ads not supported"));
            return;
        }
        // MyZTai SDK reward ad show would be implemented here if available
        Log.i(TAG, "Showing reward ad...");
    }

    @Override
    public void isRewardAdReady(final CallInfo callInfo) {
        Log.i(TAG, "isRewardAdReady called, msgID=" + callInfo.msgID);
        if (!supportAds()) {
            // Without ad support, the readiness query still succeeds but reports isReady false, so
            // callers see "not ready" rather than an error.
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"success\",\"isReady\":false}");
            return;
        }
        // MyZTai SDK reward ad ready check would be implemented here if available
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Each lifecycle hook forwards to the SDK and catches any exception, so a failing SDK call
        // is only logged and does not break the activity callback. onCreate passes a null
        // saved-state bundle.
        try {
            MySdkApi.onCreate(activity, null);
        } catch (Exception e) {
            Log.w(TAG, "MySdkApi.onCreate failed: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        try {
            MySdkApi.onResume();
        } catch (Exception e) {
            Log.w(TAG, "MySdkApi.onResume failed: " + e.getMessage());
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        try {
            MySdkApi.onPause();
        } catch (Exception e) {
            Log.w(TAG, "MySdkApi.onPause failed: " + e.getMessage());
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        try {
            MySdkApi.onStop();
        } catch (Exception e) {
            Log.w(TAG, "MySdkApi.onStop failed: " + e.getMessage());
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        try {
            MySdkApi.onDestory();
        } catch (Exception e) {
            Log.w(TAG, "MySdkApi.onDestory failed: " + e.getMessage());
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        try {
            MySdkApi.onNewIntent(intent);
        } catch (Exception e) {
            Log.w(TAG, "MySdkApi.onNewIntent failed: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            MySdkApi.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Log.w(TAG, "MySdkApi.onActivityResult failed: " + e.getMessage());
        }
    }
}
