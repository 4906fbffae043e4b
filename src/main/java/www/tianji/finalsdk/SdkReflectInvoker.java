/*
 * Runs one whitelisted method of a platform SDK, named together with its arguments by the JSON in
 * CallInfo.bundle, and reports the outcome to Lua through the adapter. invoke applies its checks
 * in order: a method name is present, the name is in WHITELIST, the argument count matches, and
 * every argument converts. It replies with a failure at the first check that fails, on the
 * caller's thread. resolveTarget then picks the class to call and, for instance methods, the
 * object. The method's return value is only logged.
 */
package www.tianji.finalsdk;

import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import www.tianji.finalsdk.adapter.BaseAdapter;

/**
 * 运行时通过反射调用 SDK 方法的调用器（白名单 + Bundle 映射）。
 *
 * - 只允许调用白名单内的 sdkMethod，参数类型由白名单决定
 * - 调用结果通过 adapter 回调 Lua(msgID, json)
 *
 * CallInfo.bundle 为 JSON 字符串：
 * {
 *   "sdkMethod": "sshyusCsPopSingle",
 *   "args": [type, param],
 *   "sdkClass": "com.example.SdkHelper" // 可选：指定调用目标类（静态方法）
 * }
 */
public final class SdkReflectInvoker {
	private static final String TAG = "SdkReflectInvoker";

	/**
	 * Gives each callable name its exact parameter types; the same array drives both argument
	 * conversion and the getMethod lookup, so an overload with other types is never picked.
	 */
	private static final Map<String, Class<?>[]> WHITELIST = new HashMap<>();

	static {
		// 允许调用的方法及其参数类型
		WHITELIST.put("popSingle", new Class<?>[] { int.class, int.class });
		WHITELIST.put("sshyusCsPopSingle", new Class<?>[] { String.class, String.class });
		WHITELIST.put("krnarutoCsPopSingle", new Class<?>[] { String.class, String.class });
		WHITELIST.put("popupList", new Class<?>[] { String.class });
		WHITELIST.put("sshyusPopupList", new Class<?>[] { String.class });
		WHITELIST.put("popBind", new Class<?>[] { int.class, int.class });
		WHITELIST.put("popGm", new Class<?>[] { int.class, int.class });
	}

	private SdkReflectInvoker() {}

	/**
	 * 入口：按 bundle 中的 sdkMethod/args 执行白名单内的反射调用，并回调结果。
	 * mainHandler 不为空时在其线程上执行调用。
	 */
	public static void invoke(BaseAdapter adapter, CallInfo call, Object reflectTarget, Handler mainHandler) {
		// A missing, empty or malformed bundle becomes an empty object, which then fails the
		// sdkMethod check.
		JSONObject bundle = parseBundleSafe(call.bundle);

		String method = bundle.optString("sdkMethod", "").trim();
		if (method.isEmpty()) {
			adapterCallback(adapter, call, false, "sdkMethod is required");
			return;
		}

		Class<?>[] allowedParamTypes = WHITELIST.get(method);
		if (allowedParamTypes == null) {
			adapterCallback(adapter, call, false, "sdkMethod not allowed: " + method);
			return;
		}

		JSONArray args = bundle.optJSONArray("args");
		// An absent "args" counts as zero arguments, so popupList, which needs exactly one, would
		// fail the length check.
		if (args == null) {
			args = new JSONArray();
		}

		if (args.length() != allowedParamTypes.length) {
			adapterCallback(adapter, call, false,
				"args length mismatch, expect " + allowedParamTypes.length + " got " + args.length());
			return;
		}

		final Object[] invokeArgs;
		try {
			invokeArgs = parseArgs(args, allowedParamTypes);
		} catch (Exception e) {
			adapterCallback(adapter, call, false, "invalid args: " + e.getMessage());
			return;
		}

		final InvokeTarget target;
		try {
			target = resolveTarget(reflectTarget, bundle);
		} catch (Exception e) {
			adapterCallback(adapter, call, false, "resolve target failed: " + e.getMessage());
			return;
		}

		Runnable task = () -> {
			try {
				// getMethod sees only public methods, including inherited ones. With a null
				// instance the method must be static; otherwise invoke throws and the failure
				// reply is sent.
				Method m = target.clazz.getMethod(method, allowedParamTypes);
				Object ret = m.invoke(target.instance, invokeArgs);
				Log.i(TAG, "invoke success: " + method + ", result=" + ret);
				adapterCallback(adapter, call, true, null);
			} catch (Exception e) {
				Log.e(TAG, "invoke failed: " + method, e);
				// An exception thrown inside the SDK method arrives wrapped in
				// InvocationTargetException, whose message is usually null, so Lua gets "unknown
				// error" and the real cause appears only in the log.
				adapterCallback(adapter, call, false, e.getMessage());
			}
		};

		// With a handler the call is queued and invoke returns before the reply is sent; without
		// one, both happen before it returns.
		if (mainHandler != null) {
			mainHandler.post(task);
		} else {
			task.run();
		}
	}

	private static InvokeTarget resolveTarget(Object reflectTarget, JSONObject bundle) throws Exception {
		// 1) bundle 指定 sdkClass：调用该类上的静态方法
		String sdkClass = bundle.optString("sdkClass", "").trim();
		// An sdkClass in the bundle overrides reflectTarget; a name that cannot be loaded is
		// reported as "resolve target failed".
		if (!sdkClass.isEmpty()) {
			Class<?> clazz = Class.forName(sdkClass);
			return new InvokeTarget(clazz, null);
		}

		// 2) reflectTarget：
		// - Class: 调用其静态方法
		// - Object: 调 obj.getClass() 上的方法
		if (reflectTarget instanceof Class<?>) {
			return new InvokeTarget((Class<?>) reflectTarget, null);
		}
		if (reflectTarget == null) {
			throw new IllegalStateException("no SDK reflect target");
		}
		return new InvokeTarget(reflectTarget.getClass(), reflectTarget);
	}

	private static Object[] parseArgs(JSONArray args, Class<?>[] allowedParamTypes) throws Exception {
		Object[] out = new Object[allowedParamTypes.length];
		for (int i = 0; i < allowedParamTypes.length; i++) {
			Class<?> t = allowedParamTypes[i];
			// For popSingle with [3, "7"], 3 is a Number and becomes 3, and "7" is parsed to 7;
			// 2.9 would be cut to 2. A JSON null becomes "" for String, but for int it becomes the
			// text "null", whose parse throws.
			Object v = args.isNull(i) ? null : args.get(i);

			if (t == String.class) {
				out[i] = (v == null) ? "" : String.valueOf(v);
			} else if (t == int.class) {
				if (v instanceof Number) out[i] = ((Number) v).intValue();
				else out[i] = Integer.parseInt(String.valueOf(v));
			} else if (t == long.class) {
				if (v instanceof Number) out[i] = ((Number) v).longValue();
				else out[i] = Long.parseLong(String.valueOf(v));
			} else if (t == boolean.class) {
				if (v instanceof Boolean) out[i] = v;
				else out[i] = Boolean.parseBoolean(String.valueOf(v));
			} else if (t == double.class) {
				if (v instanceof Number) out[i] = ((Number) v).doubleValue();
				else out[i] = Double.parseDouble(String.valueOf(v));
			} else if (t == float.class) {
				if (v instanceof Number) out[i] = ((Number) v).floatValue();
				else out[i] = Float.parseFloat(String.valueOf(v));
			} else {
				throw new IllegalArgumentException("unsupported param type: " + t.getName());
			}
		}
		return out;
	}

	private static JSONObject parseBundleSafe(String bundleStr) {
		try {
			if (bundleStr == null || bundleStr.isEmpty()) return new JSONObject();
			return new JSONObject(bundleStr);
		} catch (Exception e) {
			Log.e(TAG, "parse bundle failed: " + bundleStr, e);
			return new JSONObject();
		}
	}

	/**
	 * A null error text is sent as "unknown error"; the JSON shape comes from the adapter's
	 * successJson and failJson.
	 */
	private static void adapterCallback(BaseAdapter adapter, CallInfo call, boolean success, String error) {
		if (success) {
			adapter.callback(call.msgID, adapter.successJson(call));
		} else {
			adapter.callback(call.msgID, adapter.failJson(call, error == null ? "unknown error" : error));
		}
	}

	private static final class InvokeTarget {
		final Class<?> clazz;
		final Object instance;

		InvokeTarget(Class<?> clazz, Object instance) {
			this.clazz = clazz;
			this.instance = instance;
		}
	}
}
