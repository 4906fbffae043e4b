package www.tianji.finalsdk;

/**
 * One call from Lua: the SDK method's name, the id the reply is keyed by, the call's JSON
 * arguments and the Lua function that the engine's bridge hands in for the reply.
 */
public class CallInfo {
	public final String funcName;
	public final int msgID;
	public final String bundle;
	public final int callbackId;

	public CallInfo(String funcName, int msgID, String bundle, int callbackId) {
		this.funcName = funcName;
		this.msgID = msgID;
		this.bundle = bundle;
		this.callbackId = callbackId;
	}
}
