/*
 * Stands in for a real platform SDK: each of its fifteen ISDK operations prints its own name to
 * standard output and at once answers Lua through MessageHandler.callbackToLua with a fixed JSON
 * string that reports success. This lets game flows that wait for a reply carry on without a
 * platform login or payment. Calls arrive either directly or through ISDK.handleCall, which finds
 * the public method named by CallInfo.funcName. No method changes any state, so calls may come in
 * any order and any number of times.
 */
package www.tianji.finalsdk;

import org.cocos2dx.lua.AppActivity;

/**
 * 默认SDK实现
 */
public class DefaultSDK implements ISDK {
	
	private AppActivity activity;
	
	public DefaultSDK(AppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void login(CallInfo ci) {
		System.out.println("DefaultSDK login");
		String msg = "{\"isSuccess\":1,\"msg\":\"Login success\"}";
		// The reply is keyed by ci.msgID so Lua can match it to its request; ci must be non-null,
		// and nothing else in it is read.
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void logout(CallInfo ci) {
		System.out.println("DefaultSDK logout");
		String msg = "{\"isSuccess\":1,\"msg\":\"Logout success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void pay(CallInfo ci) {
		System.out.println("DefaultSDK pay");
		String msg = "{\"isSuccess\":1,\"msg\":\"Pay success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void showPrivace(CallInfo ci) {
		System.out.println("DefaultSDK showPrivace");
		// Unlike the login and payment replies, this one signals success with an "ok" field rather
		// than "isSuccess", so Lua code reading it must check that key.
		String msg = "{\"ok\":1,\"msg\":\"Show privacy success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void autoLogin(CallInfo ci) {
		System.out.println("DefaultSDK autoLogin");
		String msg = "{\"isSuccess\":1,\"msg\":\"Auto login success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void registerLoginListener(CallInfo ci) {
		System.out.println("DefaultSDK registerLoginListener");
		String msg = "{\"isSuccess\":1,\"msg\":\"Register login listener success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void registerLogoutListener(CallInfo ci) {
		System.out.println("DefaultSDK registerLogoutListener");
		String msg = "{\"isSuccess\":1,\"msg\":\"Register logout listener success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void loginSuccessNotify(CallInfo ci) {
		System.out.println("DefaultSDK loginSuccessNotify");
		String msg = "{\"isSuccess\":1,\"msg\":\"Login success notify success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void paySuccessNotify(CallInfo ci) {
		System.out.println("DefaultSDK paySuccessNotify");
		String msg = "{\"isSuccess\":1,\"msg\":\"Pay success notify success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void openPay(CallInfo ci) {
		System.out.println("DefaultSDK openPay");
		String msg = "{\"isSuccess\":1,\"msg\":\"Open pay success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void onExit(CallInfo ci) {
		System.out.println("DefaultSDK onExit");
		String msg = "{\"isSuccess\":1,\"msg\":\"Exit success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void onFirstSceneRendered(CallInfo ci) {
		System.out.println("DefaultSDK onFirstSceneRendered");
		// The calls from here down reply with a "result":"success" shape instead of the isSuccess
		// flag used above.
		String msg = "{\"result\":\"success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void start(CallInfo ci) {
		System.out.println("DefaultSDK start");
		String msg = "{\"result\":\"success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void startObserveNetwork(CallInfo ci) {
		System.out.println("DefaultSDK startObserveNetwork");
		String msg = "{\"result\":\"success\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
	
	@Override
	public void getClipboard(CallInfo ci) {
		System.out.println("DefaultSDK getClipboard");
		// The clipboard is not read; content is always an empty string.
		String msg = "{\"result\":\"success\",\"content\":\"\"}";
		MessageHandler.getInstance().callbackToLua(ci.msgID, msg);
	}
}
