/*
 * Answers every Lua request immediately with fixed JSON and no SDK behind it. login, autoLogin and
 * openPay report failure with isSuccess 0 and an error text, while logout, both notifications, the
 * privacy call and the first-scene call report success. start echoes the project's start settings
 * in the same shape the SDK adapter uses, and init only logs.
 */
package www.tianji.finalsdk.adapter;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import www.tianji.finalsdk.CallInfo;
import www.tianji.finalsdk.MessageHandler;
import www.tianji.finalsdk.config.ProjectConfig;

public class NoneAdapter extends BaseAdapter {
    private static final String TAG = "NoneAdapter";

    public NoneAdapter(ProjectConfig.Config config) {
        super(config);
    }

    @Override
    public void init() {
        Log.i(TAG, "NoneAdapter init");
    }

    @Override
    public void start(CallInfo callInfo) {
        // If a put throws, the error is logged and the keys added so far are still sent to Lua.
        JSONObject json = new JSONObject();
        try {
            json.put("result", "success");
            json.put("channel", config.startChannel);
            json.put("version", config.startVersion);
            json.put("network", config.startNetwork);
            json.put("sdkLogin", config.startSdkLogin);
            json.put("sdkPay", config.startSdkPay);
            json.put("mode", config.startMode);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to build start response", e);
        }
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, json.toString());
    }

    @Override
    public void showPrivace(CallInfo callInfo) {
        // Reports success with ok 1 together with a Not supported message.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"success\",\"ok\":1,\"msg\":\"Not supported\"}");
    }

    @Override
    public void onFirstSceneRendered(CallInfo callInfo) {
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"success\"}");
    }

    @Override
    public void login(CallInfo callInfo) {
        // Fails with isSuccess 0 and a No SDK login error, and autoLogin answers with the
        // identical payload.
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"fail\",\"isSuccess\":0,\"error\":\"No SDK login\"}");
    }

    @Override
    public void logout(CallInfo callInfo) {
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"success\"}");
    }

    @Override
    public void autoLogin(CallInfo callInfo) {
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"fail\",\"isSuccess\":0,\"error\":\"No SDK login\"}");
    }

    @Override
    public void openPay(CallInfo callInfo) {
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"fail\",\"isSuccess\":0,\"error\":\"No SDK pay\"}");
    }

    @Override
    public void loginSuccessNotify(CallInfo callInfo) {
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"success\"}");
    }

    @Override
    public void paySuccessNotify(CallInfo callInfo) {
        MessageHandler.getInstance().callbackToLua(callInfo.msgID, "{\"result\":\"success\"}");
    }
}
