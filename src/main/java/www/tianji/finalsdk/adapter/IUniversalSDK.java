/*
 * Defines the operations a Lua call can reach on an SDK adapter. Each takes a CallInfo whose
 * msgID, funcName and bundle drive the reply. handleCall looks up a public method named after
 * funcName that takes one CallInfo, and falls back to handleDefault when none exists. Default
 * methods reply immediately with fixed JSON, mostly "Not supported", though the shapes differ:
 * some include isSuccess and some do not, and showPrivace uses ok and msg. Activity lifecycle
 * hooks default to no-ops.
 */
package www.tianji.finalsdk.adapter;

import android.app.Activity;

import org.cocos2dx.lua.AppActivity;

import www.tianji.finalsdk.CallInfo;
import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.config.ProjectConfig;

/**
 * SDK 接口定义
 */
public interface IUniversalSDK {

    // ==================== 核心接口 ====================

    /**
     * 初始化 SDK
     */
    void init();

    /**
     * 登录
     */
    void login(CallInfo info);

    /**
     * 登出
     */
    void logout(CallInfo info);

    /**
     * 自动登录
     */
    void autoLogin(CallInfo info);

    /**
     * 获取配置
     */
    ProjectConfig.Config getConfig();

    /**
     * 设置配置
     */
    void setConfig(ProjectConfig.Config config);

    // ==================== 支付接口 ====================

    /**
     * 发起支付
     */
    void openPay(CallInfo info);

    /**
     * 支付成功上报
     */
    void paySuccessNotify(CallInfo info);

    // ==================== 角色数据上报 ====================

    /**
     * 角色登录时上报
     */
    void loginSuccessNotify(CallInfo info);

    /**
     * 角色升级时上报
     */
    default void levelUpNotify(CallInfo info) {
        // Same keys as BaseAdapter.failJson but without "ori".
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    /**
     * 选择服务器时上报
     */
    default void selectServerNotify(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== 隐私协议 ====================

    /**
     * 显示隐私协议弹窗
     */
    default void showPrivace(CallInfo info) {
        // Uses ok and msg instead of isSuccess, result and error, so the Lua side reads different
        // keys for this call.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"ok\":0,\"msg\":\"Not supported\"}");
    }

    // ==================== 应用生命周期 ====================

    /**
     * 应用退出
     */
    default void onExit(CallInfo info) {
        // Closes the activity if there is one and sends no reply to Lua.
        AppActivity activity = AppActivity.getInstance();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 首个场景渲染完成
     */
    default void onFirstSceneRendered(CallInfo info) {
        // A success reply with only "result", without isSuccess.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"success\"}");
    }

    /**
     * 应用启动
     */
    default void start(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"success\"}");
    }

    // ==================== 工具接口 ====================

    /**
     * 获取剪切板
     */
    default void getClipboard(CallInfo info) {
        // Reports success with empty content, so unless an adapter overrides this, Lua cannot tell
        // an empty clipboard from no support.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"success\",\"content\":\"\"}");
    }

    /**
     * 设置剪切板
     */
    default void setClipboard(CallInfo info) {
        // No isSuccess key here, unlike most failure replies; BaseAdapter overrides this with a
        // working copy.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== 账号中心接口 ====================

    /**
     * 检查账号是否已绑定
     */
    default void accountIsBinded(CallInfo info) {
        // Reports isBinded 0 along with the failure, so a reader checking only isBinded sees "not
        // bound".
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"isBinded\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    /**
     * 显示账号绑定弹窗
     */
    default void showBindDialog(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== 反馈接口 ====================

    /**
     * 显示反馈视图
     */
    default void showFeedBackView(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== SDK 弹窗接口 ====================

    /**
     * 显示 SDK 弹窗
     */
    default void showSdkPopup(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== TPP 接口 ====================

    /**
     * TPP 支付
     */
    default void openTppPay(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    /**
     * 查询 TPP 是否开启
     */
    default void isTppEnabled(CallInfo info) {
        // Unlike the other defaults this reports success, with enabled 0, so Lua treats TPP as
        // available to query but switched off.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":1,\"result\":\"success\",\"enabled\":0}");
    }

    // ==================== 账号中心 ====================

    /**
     * 显示账号中心
     */
    default void showAccountCenter(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== 翻译API ====================

    /**
     * 文本翻译接口
     */
    default void translate(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== 图片保存 ====================

    /**
     * 保存图片到相册
     */
    default void saveImg(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== SDK 权限请求 ====================

    /**
     * SDK 运行时权限请求
     */
    default void requestSdkPermission(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"Not supported\"}");
    }

    // ==================== 广告接口 ====================

    /**
     * 加载激励广告
     */
    default void loadRewardAd(CallInfo info) {
        // The ad defaults use the error text "Ads not supported" and carry no isSuccess key.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"fail\",\"error\":\"Ads not supported\"}");
    }

    /**
     * 展示激励广告
     */
    default void showRewardAd(CallInfo info) {
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"fail\",\"error\":\"Ads not supported\"}");
    }

    /**
     * 检查广告是否就绪
     */
    default void isRewardAdReady(CallInfo info) {
        // isReady is a JSON boolean false, not the 0 used for flags elsewhere.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"success\",\"isReady\":false}");
    }

    // ==================== 反射调用接口 ====================

    /**
     * 通过反射调用 SDK Java API
     */
    default void invokeSdkApi(CallInfo info) {
        // BaseAdapter overrides this to reflect into getSdkReflectTarget's object.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"isSuccess\":0,\"result\":\"fail\",\"error\":\"invokeSdkApi not supported\"}");
    }

    // ==================== 监听接口 ====================

    /**
     * 启动网络监听
     */
    default void startObserveNetwork(CallInfo info) {}

    /**
     * 注册登录监听
     */
    default void registerLoginListener(CallInfo info) {}

    /**
     * 注册登出监听
     */
    default void registerLogoutListener(CallInfo info) {}

    // ==================== 默认实现 ====================

    default void handleCall(CallInfo info) {
        // getMethod sees only public methods, including inherited and default ones, and needs an
        // exact name plus a single CallInfo parameter. funcName "login" reaches login(CallInfo); a
        // name with another signature or non-public access ends in handleDefault.
        try {
            java.lang.reflect.Method m = getClass().getMethod(info.funcName, CallInfo.class);
            m.invoke(this, info);
        } catch (NoSuchMethodException e) {
            // No match becomes a "Method not implemented" reply rather than an exception.
            handleDefault(info);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown by the adapter method arrives wrapped; its own message is sent.
            Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"fail\",\"error\":"
                    + org.json.JSONObject.quote(String.valueOf(cause.getMessage())) + "}");
        }
    }

    default void handleDefault(CallInfo info) {
        // The reply names the requested function so the Lua side can see which call had no
        // handler.
        MessageHandler.getInstance().callbackToLua(info.msgID, "{\"result\":\"fail\",\"error\":\"Method not implemented: " + info.funcName + "\"}");
    }

    // ==================== Activity 生命周期回调 ====================

    default void onActivityRestart(Activity activity) {}
    default void onActivityCreate(Activity activity) {}
    default void onActivityStart(Activity activity) {}
    default void onActivityResume(Activity activity) {}
    default void onActivityPause(Activity activity) {}
    default void onActivityStop(Activity activity) {}
    default void onActivityDestroy(Activity activity) {}
    default void onActivityNewIntent(Activity activity, android.content.Intent intent) {}
    default void onActivityResult(Activity activity, int requestCode, int resultCode, android.content.Intent data) {}
    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}

    /**
     * Ignored by default, with no reply to Lua.
     */
    default void trackEvent(CallInfo info) {}
}
