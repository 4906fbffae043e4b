/*
 * Connects Lua requests to the QUICK SDK and answers each one through
 * MessageHandler.callbackToLua, using the request's msgID. doInit is reached once through init and
 * registers the SDK notifiers. The login, pay and logout methods only start SDK flows. The
 * notifier callbacks answer later, reading the stored CallInfo fields and listener ids to find
 * which Lua message to reply to. A pay guard flag is raised by openPay and lowered by any pay
 * result or by a five-minute timer on the main looper; while it is raised, the logout and
 * switch-account notifiers drop their events. Activity lifecycle calls are forwarded to Sdk, and
 * the screen is locked to landscape on create and on resume.
 */
package www.tianji.finalsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.lua.Tools;
import org.json.JSONException;
import org.json.JSONObject;

import www.tianji.finalsdk.CallInfo;
import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.config.ProjectConfig;

/**
 * QUICK SDK 实现
 *
 * 完整接入QUICK SDK
 * 涵盖初始化、登录、支付、角色上报、登出、退出等流程
 */
public class QuickAdapter extends BaseAdapter {

    private static final String TAG = "QuickAdapter";
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes. If no pay result ever arrives, the guard
     * clears itself after this long, so logout handling does not stay off forever.
     */
    private static final long PAY_LOGOUT_GUARD_MS = 5 * 60 * 1000L;

    // 是否已初始化
    private boolean isInited = false;

    // 登出/登录监听的消息ID（用于通知Lua登出/登录结果）
    private int currentLogoutListenerMsgId = 0;
    /**
     * A value of 0 means no listener is registered. Every use checks for a value greater than 0
     * before replying.
     */
    private int currentLoginListenerMsgId = 0;
    // 主动登出请求的消息ID（用于通知Lua登出结果，适用于未注册登出监听的场景）
    private int currentActiveLogoutMsgId = 0;

    // 切换账号后的账号信息（供自动登录使用）
    private UserInfo switchUserInfo;

    // 当前登录回调信息
    private CallInfo pendingLoginCallInfo;
    /**
     * This CallInfo is handed to MessageHandler.restoreCallInfo just before a login result is sent
     * to the listener id, which is why the object is kept along with the id.
     */
    private CallInfo loginListenerCallInfo;
    /**
     * This is kept for the same purpose as loginListenerCallInfo. It is never cleared, so every
     * later logout or switch event is reported to the same listener.
     */
    private CallInfo logoutListenerCallInfo;

    // 当前支付回调信息
    private CallInfo currentPayCallInfo;

    // 支付流程中收到 QUICK 的意外 logout/switch 通知时，应忽略，避免误处理
    private volatile boolean ignoreLogoutDuringPay = false;
    /**
     * The handler is bound to the main looper, so the guard timeout runs on the main thread
     * whichever thread started the pay.
     */
    private final Handler payGuardHandler = new Handler(Looper.getMainLooper());
    private final Runnable clearPayLogoutGuard = new Runnable() {
        @Override
        public void run() {
            // The guard is only cleared here if it is still set. A guard already ended by a pay
            // result has also had this callback removed.
            if (ignoreLogoutDuringPay) {
                Log.w(TAG, "pay logout guard timeout, resume logout/switch handling");
                ignoreLogoutDuringPay = false;
            }
        }
    };

    public QuickAdapter(ProjectConfig.Config config) {
        super(config);
    }

    private void beginPayLogoutGuard() {
        ignoreLogoutDuringPay = true;
        // The old timer is removed before a new one is posted, so each pay gets a full five
        // minutes. For example, a pay at 0 min and another at 4 min: without the removal, the
        // first timer would end the second pay's guard at 5 min, one minute into it.
        payGuardHandler.removeCallbacks(clearPayLogoutGuard);
        payGuardHandler.postDelayed(clearPayLogoutGuard, PAY_LOGOUT_GUARD_MS);
        Log.i(TAG, "begin pay logout guard");
    }

    private void endPayLogoutGuard() {
        // Every PayNotifier outcome calls this, and so does the exception path in openPay.
        // Removing the timer keeps a stale timeout from firing during a later pay.
        ignoreLogoutDuringPay = false;
        payGuardHandler.removeCallbacks(clearPayLogoutGuard);
        Log.i(TAG, "end pay logout guard");
    }

    // ========================================================================
    // 启动（返回配置给Lua）
    // ========================================================================

    @Override
    public void start(CallInfo callInfo) {
        // 设置横竖屏
        QuickSDK.getInstance().setIsLandScape(true);
        Log.i(TAG, "QuickSDK start, returning DataCache config to Lua");

        // 返回 DataCache 配置给 Lua
        JSONObject json = new JSONObject();
        // If a put fails, the exception is only logged. The JSON built so far, possibly missing
        // keys, is still sent at the callback below.
        try {
            json.put("result", "success");
            json.put("channel", config.startChannel);
            json.put("version", config.startVersion);
            json.put("network", config.startNetwork);
            json.put("sdkLogin", config.startSdkLogin);
            json.put("sdkPay", config.startSdkPay);
            json.put("mode", config.startMode);
            Log.i(TAG, "Start config: channel=" + config.startChannel
                    + ", version=" + config.startVersion
                    + ", network=" + config.startNetwork);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to build start response", e);
        }

        // Lua always gets a reply here, even when building the JSON failed part way.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, json.toString());
    }

    // ========================================================================
    // 初始化 QUICK SDK
    // ========================================================================

    @Override
    public void init() {
        // 已初始化则跳过
        if (isInited) {
            // isInited becomes true as soon as doInit calls Sdk.init, before any init result
            // arrives, so repeated init calls do nothing. Only InitNotifier.onFailed sets it back
            // to false, and then the next init re-runs doInit and registers the notifiers again.
            return;
        }

        Log.i(TAG, "Initializing QuickSDK, channel=" + getChannelId());

        // 直接执行 QuickSDK 初始化
        doInit();
    }

    /**
     * 执行 QuickSDK 初始化
     */
    private void doInit() {
        // Only an empty string is replaced by the placeholder text. Any non-empty configured value
        // is passed to Sdk.init as it is.
        String productCode = config.quickProductCode.isEmpty() ? "YOUR_QUICK_PRODUCT_CODE" : config.quickProductCode;
        String productKey = config.quickProductKey.isEmpty() ? "YOUR_QUICK_PRODUCT_KEY" : config.quickProductKey;

        // 设置横竖屏
        QuickSDK.getInstance().setIsLandScape(true);
        Log.i(TAG, "setIsLandScape(true) called");

        Log.i(TAG, "QuickSDK doInit with productCode=" + productCode);

        // 初始化QuickSDK
        Sdk.getInstance().init(getActivity(), productCode, productKey);

        // This flag is set optimistically, before the init notifier is registered. From this point
        // openPay's isInited check passes unless an init failure clears the flag.
        isInited = true;

        // 注册回调监听器
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "QuickSDK init success");
                isInited = true;

                // 如果有待执行的登录，执行之
                if (pendingLoginCallInfo != null) {
                    Log.i(TAG, "Executing pending login after init success");
                    // login keeps the existing pendingLoginCallInfo because it is not null, so the
                    // result is answered on the msgID of the request that was waiting.
                    login(pendingLoginCallInfo);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.e(TAG, "QuickSDK init failed: " + error);
                isInited = false;
            }
        });

        // 登录结果回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The value is -1 when no login is pending. In that case there is no direct reply,
                // but a registered login listener can still receive the result.
                int msgID = pendingLoginCallInfo != null ? pendingLoginCallInfo.msgID : -1;
                Log.i(TAG, "QuickSDK login success: uid=" + userInfo.getUID() + ", msgID=" + msgID);

                // 返回给Lua: sdkUid, session, userName
                String json = successJson(pendingLoginCallInfo,
                        "sdkUid", userInfo.getUID(),
                        "session", userInfo.getToken(),
                        "userName", userInfo.getUserName());
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID, json);
                }
                // The listener gets the same JSON unless its id equals the direct msgID, which
                // avoids sending two replies. For example, registerLoginListener with id 7 sets
                // both fields to 7, so a success replies to 7 once and this branch is skipped.
                if (currentLoginListenerMsgId > 0
                        && currentLoginListenerMsgId != msgID
                        && loginListenerCallInfo != null) {
                    MessageHandler.getInstance().restoreCallInfo(loginListenerCallInfo);
                    MessageHandler.getInstance().callbackToLua(currentLoginListenerMsgId, json);
                }
                // The pending call is cleared so the next login result cannot reuse it. The
                // listener fields stay set for later logins.
                pendingLoginCallInfo = null;
            }

            @Override
            public void onCancel() {
                int msgID = pendingLoginCallInfo != null ? pendingLoginCallInfo.msgID : -1;
                Log.w(TAG, "QuickSDK login cancelled, msgID=" + msgID);
                // Cancel and failure go only to the pending call, never to the login listener. The
                // pending call is cleared only when there was one to answer.
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID, failJson(pendingLoginCallInfo, "login cancelled"));
                    pendingLoginCallInfo = null;
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                int msgID = pendingLoginCallInfo != null ? pendingLoginCallInfo.msgID : -1;
                Log.e(TAG, "QuickSDK login failed: " + error + ", msgID=" + msgID);
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID, failJson(pendingLoginCallInfo, error));
                    pendingLoginCallInfo = null;
                }
            }
        });

        // 登出通知
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Returning here drops the event completely. notifyLogoutToLua is not called, so a
                // pending active-logout id stays set and no reply is sent.
                if (ignoreLogoutDuringPay) {
                    Log.w(TAG, "ignore logout during pay");
                    return;
                }
                Log.i(TAG, "QuickSDK logout success (passive or active)");
                notifyLogoutToLua();
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.e(TAG, "QuickSDK logout failed: " + error);
            }
        });

        // 切换账号通知
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (ignoreLogoutDuringPay) {
                    Log.w(TAG, "ignore switch account during pay, uid=" + userInfo.getUID());
                    return;
                }
                Log.i(TAG, "QuickSDK switch account success: uid=" + userInfo.getUID());
                // The switched account is kept for the next autoLogin, which returns it without
                // calling the SDK. Lua is told about the switch as a logout event.
                switchUserInfo = userInfo;
                notifyLogoutToLua();
            }

            @Override
            public void onCancel() {
                Log.w(TAG, "QuickSDK switch account cancelled");
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.e(TAG, "QuickSDK switch account failed: " + error);
            }
        });

        // 支付结果回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // The guard is ended before the msgID check, so it clears even when no pay request
                // is stored.
                endPayLogoutGuard();
                int msgID = currentPayCallInfo != null ? currentPayCallInfo.msgID : -1;
                Log.i(TAG, "QuickSDK pay success: sdkOrder=" + sdkOrderID + ", cpOrder=" + cpOrderID
                        + ", msgID=" + msgID);

                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID,
                            successJson(currentPayCallInfo,
                                    "sdkOrderID", sdkOrderID,
                                    "cpOrderID", cpOrderID,
                                    "extrasParams", extrasParams));
                    // The stored pay is cleared only after a reply, so a result with no stored
                    // request changes nothing.
                    currentPayCallInfo = null;
                }
            }

            @Override
            public void onCancel(String cpOrderID) {
                endPayLogoutGuard();
                int msgID = currentPayCallInfo != null ? currentPayCallInfo.msgID : -1;
                Log.w(TAG, "QuickSDK pay cancelled: " + cpOrderID + ", msgID=" + msgID);
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID,
                            failJson(currentPayCallInfo, "pay cancelled"));
                    currentPayCallInfo = null;
                }
            }

            @Override
            public void onFailed(String cpOrderID, String error, String msg) {
                endPayLogoutGuard();
                int msgID = currentPayCallInfo != null ? currentPayCallInfo.msgID : -1;
                Log.e(TAG, "QuickSDK pay failed (client notify, ignored for tip): " + cpOrderID + ", " + error + ", msgID=" + msgID);
                if (msgID > 0) {
                    MessageHandler.getInstance().callbackToLua(msgID,
                            failJson(currentPayCallInfo, error));
                    currentPayCallInfo = null;
                }
            }
        });

        // 退出游戏通知
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "QuickSDK exit success");
                // When the SDK reports a successful exit, the whole process ends.
                System.exit(0);
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.e(TAG, "QuickSDK exit failed: " + error);
            }
        });
    }

    // ========================================================================
    // 隐私协议
    // ========================================================================

    @Override
    public void showPrivace(final CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        // Both outcomes send a success-shaped reply. Lua tells them apart only by the ok field: 1
        // for success, 0 for failure.
        Sdk.getInstance().showPrivace(getActivity(), new BaseCallBack() {
            @Override
            public void onSuccess(Object... obj) {
                Log.d(TAG, callInfo.funcName + " success");
                MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo, "ok", 1));
            }

            @Override
            public void onFailed(Object... obj) {
                Log.d(TAG, callInfo.funcName + " fail");
                MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo, "ok", 0));
            }
        });
    }

    // ========================================================================
    // 登出通知辅助（被动/主动统一）
    // ========================================================================

    /**
     * 通知 Lua 登出事件（QUICK被动回调或主动logout回调统一调用）
     */
    private void notifyLogoutToLua() {
        // The listener is never cleared, so it gets every logout or switch event. The
        // active-logout id below is one-shot: it is reset to 0 after its single reply.
        if (currentLogoutListenerMsgId > 0 && logoutListenerCallInfo != null) {
            Log.i(TAG, "notifyLogoutToLua msgID=" + currentLogoutListenerMsgId);
            MessageHandler.getInstance().restoreCallInfo(logoutListenerCallInfo);
            MessageHandler.getInstance().callbackToLua(
                    currentLogoutListenerMsgId, successJson(logoutListenerCallInfo, "event", "logout"));
        }
        if (currentActiveLogoutMsgId > 0) {
            // No CallInfo is passed to successJson for the active logout, so that reply carries
            // only the event field.
            MessageHandler.getInstance().callbackToLua(
                    currentActiveLogoutMsgId, successJson(null, "event", "logout"));
            currentActiveLogoutMsgId = 0;
        }
    }

    // ========================================================================
    // 登录
    // ========================================================================

    @Override
    public void registerLoginListener(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        // This also sets the pending login, and login() does not overwrite a pending call. Until a
        // login result clears it, results go to this listener's id. For example, listener 7
        // followed by login 9 means the success is sent to 7, and 9 gets no reply.
        currentLoginListenerMsgId = callInfo.msgID;
        loginListenerCallInfo = callInfo;
        pendingLoginCallInfo = callInfo;
    }

    @Override
    public void login(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // 保存回调信息（供登录结果回调使用）
        if (pendingLoginCallInfo == null) {
            // The earlier pending call, from a listener, an autoLogin or an unanswered login, is
            // kept and gets the result.
            pendingLoginCallInfo = callInfo;
        }

        // 调用QUICK SDK登录
        Log.i(TAG, "Starting QuickSDK login, msgID=" + callInfo.msgID);
        // The result comes back asynchronously through the LoginNotifier registered in doInit.
        User.getInstance().login(getActivity());
    }

    @Override
    public void autoLogin(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // 保存回调信息（供登录结果回调使用）
        pendingLoginCallInfo = callInfo;

        // 如果之前有切换账号后的账号信息，直接使用
        if (switchUserInfo != null) {
            // The account from the last switch is returned without calling the SDK. It is consumed
            // once, then cleared, and this call is no longer pending.
            MessageHandler.getInstance().callbackToLua(callInfo.msgID,
                    successJson(callInfo,
                            "sdkUid", switchUserInfo.getUID(),
                            "session", switchUserInfo.getToken(),
                            "userName", switchUserInfo.getUserName()));
            // The saved switch account is used only once. Clearing the pending call stops a later
            // LoginNotifier result from answering this request again.
            switchUserInfo = null;
            pendingLoginCallInfo = null;
            return;
        }

        // 重新调用QUICK SDK登录
        Log.i(TAG, "Starting QuickSDK autoLogin, msgID=" + callInfo.msgID);
        // The result is delivered through the same LoginNotifier as an ordinary login.
        User.getInstance().login(getActivity());
    }

    // ========================================================================
    // 登出
    // ========================================================================

    @Override
    public void logout(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // 保存当前调用信息（供登出结果回调使用）
        currentActiveLogoutMsgId = callInfo.msgID;

        // The reply comes only through LogoutNotifier.onSuccess and then notifyLogoutToLua. If the
        // SDK reports failure, or the event is dropped during a pay, this id gets no reply and
        // stays set.
        User.getInstance().logout(getActivity());
    }

    @Override
    public void registerLogoutListener(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);
        currentLogoutListenerMsgId = callInfo.msgID;
        logoutListenerCallInfo = callInfo;
    }

    // ========================================================================
    // 支付
    // ========================================================================

    @Override
    public void openPay(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // isInited stays true from doInit onward unless InitNotifier.onFailed resets it.
        if (!isInited) {
            Log.e(TAG, "QuickSDK pay failed: SDK not initialized");
            MessageHandler.getInstance().callbackToLua(callInfo.msgID,
                    failJson(callInfo, "SDK not initialized"));
            return;
        }

        // 保存支付回调信息
        currentPayCallInfo = callInfo;
        // The guard starts before the bundle is parsed. Any exception below ends it again in the
        // catch block.
        beginPayLogoutGuard();

        try {
            JSONObject params = parseBundle(callInfo.bundle);

            // 构建角色信息
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // Missing bundle keys fall back to these defaults, so the role info sent to the SDK is
            // never missing a field. Balance and party name are fixed values for pay.
            gameRoleInfo.setServerID(params.optString("area_id", "1"));
            gameRoleInfo.setServerName(params.optString("area", "默认区服"));
            gameRoleInfo.setGameRoleName(params.optString("roleName", "玩家"));
            gameRoleInfo.setGameRoleID(params.optString("roleId", "0"));
            gameRoleInfo.setGameUserLevel(params.optString("roleLevel", "1"));
            gameRoleInfo.setVipLevel(params.optString("vip", "0"));
            gameRoleInfo.setGameBalance("0");
            gameRoleInfo.setPartyName("无");
            gameRoleInfo.setRoleCreateTime(params.optString("createtime", "1473141432"));
            gameRoleInfo.setGameRolePower(params.optString("power", "0"));

            // 构建订单信息
            OrderInfo orderInfo = new OrderInfo();
            // cpOrderID 使用 orderId，缺省时用当前时间戳
            orderInfo.setCpOrderID(params.optString("orderId", "" + System.currentTimeMillis()));
            String productName = params.optString("productName", "");
            // Name lookup order: productName if it is non-empty, then productDesc, then the
            // default. For example, a bundle with only productDesc "X" gives the name "X" and,
            // below, the description "X".
            if (productName.isEmpty()) {
                productName = params.optString("productDesc", "元宝");
            }
            orderInfo.setGoodsName(productName);
            orderInfo.setCount(params.optInt("count", 1));
            // Amount defaults to 0, and price defaults to the resolved amount, so a bundle with
            // only amount 6 sends both amount and price as 6.
            double amount = params.optDouble("amount", 0);
            orderInfo.setAmount(amount);
            orderInfo.setGoodsID(params.optString("productId", "0"));
            orderInfo.setGoodsDesc(params.optString("productDesc", productName));
            orderInfo.setPrice(params.optDouble("price", amount));
            orderInfo.setExtrasParams(params.optString("extInfo", ""));

            Log.i(TAG, "Starting QuickSDK pay: " + orderInfo.getGoodsName() + ", amount=" + orderInfo.getAmount());
            Payment.getInstance().pay(getActivity(), orderInfo, gameRoleInfo);
        } catch (Exception e) {
            endPayLogoutGuard();
            Log.e(TAG, "QuickSDK pay failed: " + e.getMessage(), e);
            MessageHandler.getInstance().callbackToLua(callInfo.msgID,
                    failJson(callInfo, e.getMessage()));
            currentPayCallInfo = null;
        }
    }

    // ========================================================================
    // 角色成功上报（角色创建/升级）
    // ========================================================================

    @Override
    public void loginSuccessNotify(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        try {
            JSONObject params = parseBundle(callInfo.bundle);

            // 构建角色信息对象
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(params.optString("area_id", "1"));
            gameRoleInfo.setServerName(params.optString("area", "默认区服"));
            gameRoleInfo.setGameRoleName(params.optString("roleName", "玩家"));
            gameRoleInfo.setGameRoleID(params.optString("roleId", "0"));
            gameRoleInfo.setGameUserLevel(params.optString("roleLevel", "1"));
            gameRoleInfo.setVipLevel(params.optString("vip", "0"));
            // Unlike openPay, the balance here comes from the bundle's gold key.
            gameRoleInfo.setGameBalance(params.optString("gold", "0"));
            gameRoleInfo.setPartyName("无");
            gameRoleInfo.setRoleCreateTime(params.optString("createtime", "1473141432"));
            gameRoleInfo.setGameRolePower(params.optString("power", "0"));

            // iscreate 为 1 表示创建角色
            int iscreate = params.optInt("iscreate", 0);
            // Only exactly 1 counts as role creation. A missing key, 0 or 2 all report the role as
            // an update.
            boolean isCreate = (iscreate == 1);

            User.getInstance().setGameRoleInfo(getActivity(), gameRoleInfo, isCreate);
            Log.i(TAG, "QuickSDK role info reported, iscreate=" + iscreate + " -> isCreate=" + isCreate
                    + ", power=" + params.optString("power", "0"));
            // Lua gets success as soon as setGameRoleInfo returns. No SDK result is waited for.
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
        } catch (Exception e) {
            Log.e(TAG, "QuickSDK role report failed", e);
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, failJson(callInfo, e.getMessage()));
        }
    }

    // ========================================================================
    // 支付成功上报
    // ========================================================================

    @Override
    public void paySuccessNotify(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // No SDK call is made here. The request is acknowledged with success straight away.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
    }

    // ========================================================================
    // 数据跟踪
    // ========================================================================

    @Override
    public void trackEvent(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        // 目前只读取事件名，不做上报，也不回调Lua
        JSONObject params = parseBundle(callInfo.bundle);
        // The event name is read and then thrown away. No reply is sent, so this msgID is never
        // answered.
        params.optString("eventName", "");
    }

    // ========================================================================
    // 退出游戏
    // ========================================================================

    @Override
    public void onExit(CallInfo callInfo) {
        Log.d(TAG, callInfo.funcName + " msgID=" + callInfo.msgID);

        JSONObject params = parseBundle(callInfo.bundle);
        boolean confirmed = params.optBoolean("confirmed", false);

        // When QUICK shows its own exit dialog, the confirmed flag is ignored. The process then
        // ends only if ExitNotifier.onSuccess fires.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // QUICK 管理确认：直接调用退出，回调通知结果
            Sdk.getInstance().exit(getActivity());
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
            return;
        }

        // This path is used only when QUICK shows no dialog. A first call without confirmed asks
        // Lua to confirm, and a second call with confirmed true exits.
        if (confirmed) {
            // Lua已完成确认，直接退出
            Sdk.getInstance().exit(getActivity());
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo));
        } else {
            // CP管理确认：返回needConfirm标志给Lua，由Lua弹窗确认
            MessageHandler.getInstance().callbackToLua(callInfo.msgID, successJson(callInfo, "needConfirm", true));
        }
    }

    // ========================================================================
    // Activity 生命周期
    // ========================================================================

    @Override
    public void onActivityCreate(Activity activity) {
        // 设置横竖屏（在Sdk.onCreate之前设置）
        QuickSDK.getInstance().setIsLandScape(true);

        // 锁定横屏
        Tools.lockLandscape(activity);

        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        // 每次从后台回到游戏时，重新锁定横屏
        Tools.lockLandscape(activity);

        // Landscape is locked again before the SDK's onResume on every resume.
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        // Only the intent is forwarded; the activity argument is not passed to the SDK.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
