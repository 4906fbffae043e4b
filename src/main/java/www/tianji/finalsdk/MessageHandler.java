package www.tianji.finalsdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lua 与 SDK 的消息通道：Lua 经引擎桥调用 callFromLua，结果按 msgID 回调给该次调用的 Lua 函数。
 */
public class MessageHandler {
	private static final String TAG = "MessageHandler";

	private static final MessageHandler instance = new MessageHandler();

	// 等待回复的调用，按 msgID 保存
	private final Map<Integer, CallInfo> calls = new ConcurrentHashMap<>();

	public static MessageHandler getInstance() {
		return instance;
	}

	/**
	 * Lua 入口（Cocos2dxLuaJavaBridge 调用，签名 (Ljava/lang/String;ILjava/lang/String;I)V）。
	 * callbackId 是引擎桥传入的 Lua 函数。调用在 UI 线程上交给 SdkManager。
	 */
	public static void callFromLua(String funcName, int msgID, String bundle, int callbackId) {
		final CallInfo ci = new CallInfo(funcName, msgID, bundle, callbackId);
		instance.calls.put(msgID, ci);
		AppActivity.getInstance().runOnUiThread(() -> SdkManager.getInstance().handleCall(ci));
	}

	/**
	 * 在 GL 线程上把 json 交给该 msgID 的 Lua 函数；每次调用只回复一次。
	 */
	public void callbackToLua(int msgID, final String json) {
		final CallInfo ci = calls.remove(msgID);
		if (ci == null) {
			Log.w(TAG, "No call waiting for msgID=" + msgID + ", dropped: " + json);
			return;
		}
		Cocos2dxHelper.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(ci.callbackId, json));
	}

	/**
	 * 放回一个已回复的调用，使监听类调用可以再次收到回复。
	 */
	public void restoreCallInfo(CallInfo ci) {
		calls.put(ci.msgID, ci);
	}
}
