/*
 * Shared base for SDK adapters. It keeps the project config, builds the JSON result strings sent
 * back to Lua, and sends them through MessageHandler using the call's message id. It also copies
 * text to the clipboard and passes reflective SDK calls to whatever object getSdkReflectTarget
 * returns. Network monitoring records the connection state in one private flag. That flag is set
 * at registration, then updated only through onNetworkChanged, whether the event comes from a
 * system network callback (API 24+) or a connectivity broadcast (older releases).
 */
package www.tianji.finalsdk.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import www.tianji.finalsdk.CallInfo;
import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.SdkReflectInvoker;
import www.tianji.finalsdk.config.ProjectConfig;

public abstract class BaseAdapter implements IUniversalSDK {
    private static final String TAG = "BaseAdapter";

    /**
     * Replaced wholesale by setConfig; supportAds and getChannelId guard against null, but the
     * constructor calls toString on it, so a null config there throws.
     */
    protected ProjectConfig.Config config;

    public BaseAdapter(ProjectConfig.Config config) {
        this.config = config;
        Log.i(TAG, "BaseAdapter created: " + config.toString());
    }

    /**
     * The activity comes from the AppActivity singleton and may be null, so callers check it
     * before touching system services.
     */
    protected Activity getActivity() {
        return AppActivity.getInstance();
    }

    @Override
    public ProjectConfig.Config getConfig() {
        return config;
    }

    @Override
    public void setConfig(ProjectConfig.Config config) {
        this.config = config;
    }

    /**
     * 解析 bundle 字符串为 JSON 对象
     */
    protected JSONObject parseBundle(String bundle) {
        // A null, empty or malformed bundle all give an empty object, so callers' opt* lookups
        // fall back to their defaults: "{\"text\":\"hi\"}" yields text "hi", while "hi" is logged
        // and yields text "".
        try {
            if (bundle == null || bundle.isEmpty()) {
                return new JSONObject();
            }
            return new JSONObject(bundle);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse bundle: " + bundle, e);
            return new JSONObject();
        }
    }

    /**
     * 成功回调 JSON
     */
    public String successJson(CallInfo info, Object... args) {
        // The args are read as key, value pairs, so an odd count runs past the array on the last
        // key. Pairs are written after the fixed fields, so they can overwrite them: ("result",
        // "success") rewrites the same value, ("isSuccess", 0) would replace the 1.
        JSONObject json = new JSONObject();
        try {
            json.put("isSuccess", 1);
            json.put("result", "success");
            for (int i = 0; i < args.length; i += 2) {
                json.put(String.valueOf(args[i]), args[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 失败回调 JSON
     */
    public String failJson(CallInfo info, String error) {
        JSONObject json = new JSONObject();
        try {
            // "ori" names the Lua function that failed and is included only when a CallInfo is
            // given.
            if (info != null) {
                json.put("ori", info.funcName);
            }
            json.put("isSuccess", 0);
            json.put("result", "fail");
            // org.json drops a key whose value is null, so a null error (for example an exception
            // without a message) produces JSON with no "error" field.
            json.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 回调到 Lua
     */
    public void callback(int id, String json) {
        Log.d(TAG, "callback to Lua: " + id + " data=" + json);
        // The id must be the msgID of the originating call so the Lua side can match the reply.
        MessageHandler.getInstance().callbackToLua(id, json);
    }

    // Android 反射层桥接

    private Handler mainHandler;

    /**
     * Created on first use and reused; it posts to the main looper whatever thread asks for it.
     */
    protected Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 默认的 invokeSdkApi: 通过反射调用 SDK 入口对象的方法。
     * 子类覆盖 getSdkReflectTarget() 返回 SDK 入口对象。
     */
    @Override
    public void invokeSdkApi(CallInfo info) {
        Object target = getSdkReflectTarget();
        // Adapters that don't override getSdkReflectTarget get the same failure the interface
        // default gives.
        if (target == null) {
            callback(info.msgID, failJson(info, "invokeSdkApi not supported"));
            return;
        }
        // SdkReflectInvoker receives the adapter as well as the target, together with the
        // main-thread handler.
        SdkReflectInvoker.invoke(this, info, target, getMainHandler());
    }

    /**
     * 复制到剪切板
     */
    @Override
    public void setClipboard(CallInfo info) {
        JSONObject json = parseBundle(info.bundle);
        // A missing "text" key copies an empty string rather than failing.
        String text = json.optString("text", "");
        Activity act = getActivity();
        if (act == null) {
            callback(info.msgID, failJson(info, "Activity null"));
            return;
        }
        try {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                callback(info.msgID, failJson(info, "Clipboard unavailable"));
                return;
            }
            android.content.ClipData cd = android.content.ClipData.newPlainText("roleInfo", text);
            cm.setPrimaryClip(cd);
            // Passing "result", "success" rewrites the value successJson already set, so the reply
            // is the plain success shape.
            callback(info.msgID, successJson(info, "result", "success"));
        } catch (Exception e) {
            Log.e(TAG, "setClipboard failed", e);
            callback(info.msgID, failJson(info, e.getMessage()));
        }
    }

    /**
     * 检查是否支持广告
     */
    protected boolean supportAds() {
        // A null config counts as no ad support.
        return config != null && config.supportAds;
    }

    /**
     * 获取渠道ID
     */
    protected String getChannelId() {
        // "unknown" is returned only when there is no config at all; a config whose channelId is
        // null returns null.
        return config != null ? config.channelId : "unknown";
    }

    // ==================== 网络状态回调 ====================

    /** 当前网络状态 */
    private boolean isNetworkConnected = true;

    private NetworkCallback networkCallback;

    /**
     * 注册网络状态监听
     */
    protected void registerNetworkCallback() {
        // Any failure, including a missing activity, is logged or silently skipped, and the flag
        // keeps its previous value.
        try {
            Activity act = getActivity();
            if (act == null) return;

            ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // API 24+ 使用默认网络回调
                networkCallback = new NetworkCallback();
                cm.registerDefaultNetworkCallback(networkCallback);
            } else {
                // API < 24 使用 BroadcastReceiver
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                act.registerReceiver(networkReceiver, filter);
            }

            // 检查当前网络状态
            isNetworkConnected = isNetworkAvailable();

            Log.i(TAG, "Network callback registered, connected=" + isNetworkConnected);
        } catch (Exception e) {
            Log.e(TAG, "Failed to register network callback", e);
        }
    }

    /**
     * 开始监听网络（Lua 调用）
     */
    @Override
    public void startObserveNetwork(CallInfo info) {
        // Sends no reply to Lua for this call's msgID.
        registerNetworkCallback();
    }

    /**
     * 取消注册网络状态监听
     */
    protected void unregisterNetworkCallback() {
        try {
            Activity act = getActivity();
            if (act == null) return;

            ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return;

            // This version check must match registerNetworkCallback's so the same mechanism is
            // torn down.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (networkCallback != null) {
                    cm.unregisterNetworkCallback(networkCallback);
                }
            } else {
                // If the receiver was never registered, Android throws IllegalArgumentException,
                // which the catch below logs.
                act.unregisterReceiver(networkReceiver);
            }

            Log.i(TAG, "Network callback unregistered");
        } catch (Exception e) {
            Log.e(TAG, "Failed to unregister network callback", e);
        }
    }

    /**
     * 检查网络是否可用
     */
    protected boolean isNetworkAvailable() {
        try {
            Activity act = getActivity();
            if (act == null) return false;

            ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;

            // Only Wi-Fi, cellular or Ethernet transports count; no active network gives null
            // capabilities and so false.
            android.net.NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                return capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                       capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                       capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET);
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Failed to check network", e);
            return false;
        }
    }

    /**
     * API 24+ 网络状态回调
     */
    private class NetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(android.net.Network network) {
            onNetworkChanged(true);
        }

        @Override
        public void onLost(android.net.Network network) {
            onNetworkChanged(false);
        }

        @Override
        public void onUnavailable() {
            onNetworkChanged(false);
        }
    }

    /**
     * API < 24 网络状态广播接收器
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // Older releases broadcast repeatedly, so the state is re-read and onNetworkChanged
            // runs only when it differs from the cached flag.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean connected = isNetworkAvailable();
                if (connected != isNetworkConnected) {
                    onNetworkChanged(connected);
                }
            }
        }
    };

    /**
     * 网络状态变化回调（子类可覆盖）
     * @param connected true=有网络，false=断网
     */
    protected void onNetworkChanged(boolean connected) {
        Log.i(TAG, "Network changed: connected=" + connected);
        this.isNetworkConnected = connected;
    }

    /**
     * 检查是否有网络
     */
    public boolean isNetworkConnected() {
        return isNetworkConnected;
    }

    /**
     * 获取 SDK 反射目标对象。
     * 子类覆盖此方法，返回 SDK API 入口对象。
     * 返回 null 表示不支持 invokeSdkApi。
     */
    protected Object getSdkReflectTarget() {
        // Null here makes invokeSdkApi reply with a failure instead of reflecting.
        return null;
    }
}
