package www.tianji.finalsdk;

/**
 * SDK接口定义
 */
public interface ISDK {
	
	/**
	 * 按 CallInfo.funcName 反射分发到参数为 (CallInfo) 的同名 public 方法；
	 * 找不到或调用失败时回调 Lua 错误信息。
	 */
	default void handleCall(CallInfo ci) {
		// Only public methods taking exactly one CallInfo are found. A missing method, a null
		// funcName and an exception thrown inside the target all produce the same "Method not
		// implemented" reply.
		try {
			java.lang.reflect.Method m = this.getClass().getMethod(ci.funcName, CallInfo.class);
			m.invoke(this, ci);
		} catch (Exception e) {
			e.printStackTrace();
			MessageHandler.getInstance().callbackToLua(ci.msgID,
				"{\"result\":\"fail\",\"error\":\"Method not implemented\"}");
		}
	}

	// 登录
	void login(CallInfo ci);

	// 登出
	void logout(CallInfo ci);

	// 支付
	void pay(CallInfo ci);

	// 显示隐私协议
	void showPrivace(CallInfo ci);

	// 自动登录
	void autoLogin(CallInfo ci);

	void registerLoginListener(CallInfo ci);

	void registerLogoutListener(CallInfo ci);

	void loginSuccessNotify(CallInfo ci);

	void paySuccessNotify(CallInfo ci);

	void openPay(CallInfo ci);

	void onExit(CallInfo ci);

	// 第一帧渲染完成
	void onFirstSceneRendered(CallInfo ci);

	// 开始
	void start(CallInfo ci);

	// 开始监听网络
	void startObserveNetwork(CallInfo ci);

	// 获取剪切板
	void getClipboard(CallInfo ci);
}
