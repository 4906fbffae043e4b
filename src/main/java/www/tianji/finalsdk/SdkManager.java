/*
 * Chooses the single platform SDK adapter the app talks to, and forwards Lua calls and Android
 * activity lifecycle events to it. The first getInstance call reads ProjectConfig for the adapter
 * class name, builds that class by reflection with the current config, and runs its init. If any
 * of these steps throws, a built-in fallback adapter that answers Lua with failures takes its
 * place. Each forwarding method first runs ensureInitialized, then passes its arguments unchanged
 * to currentSDK.
 */
package www.tianji.finalsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import www.tianji.finalsdk.adapter.IUniversalSDK;
import www.tianji.finalsdk.config.ProjectConfig;

/**
 * SDK管理器
 * 根据当前项目配置，动态加载对应的SDK适配器
 */
public class SdkManager {
	
	private static final String TAG = "SdkManager";
	
	private static SdkManager instance;
	
	// 当前使用的SDK适配器
	private IUniversalSDK currentSDK;
	
	// 初始化标志
	private boolean isInitialized = false;
	
	/**
	 * 获取单例
	 */
	public static SdkManager getInstance() {
		// The adapter is built here, not on first use, so isInitialized is already true when
		// getInstance returns, whichever adapter was chosen.
		if (instance == null) {
			instance = new SdkManager();
			instance.initAdapter();
		}
		return instance;
	}
	
	/**
	 * 确保已初始化
	 */
	private void ensureInitialized() {
		// With no AppActivity yet it returns without building and leaves isInitialized false, so a
		// later call tries again.
		if (!isInitialized) {
			AppActivity activity = AppActivity.getInstance();
			if (activity == null) {
				Log.w(TAG, "AppActivity not created yet, delaying SDK initialization");
				return;
			}
			initAdapter();
		}
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		try {
			// 1. 获取项目配置
			ProjectConfig.Config config = ProjectConfig.getCurrent();
			String adapterClassName = ProjectConfig.getAdapterClass();
			
			Log.i(TAG, "Initializing SDK: project=" + ProjectConfig.getProjectId());
			Log.i(TAG, "Region=" + config.region + ", SDK=" + config.mainSDK + ", Adapter=" + adapterClassName);
			
			// 2. 通过反射创建适配器实例
			Class<?> adapterClass = Class.forName(adapterClassName);
			// getConstructor finds only a public constructor taking exactly one
			// ProjectConfig.Config; a class without one throws NoSuchMethodException and drops to
			// the fallback.
			java.lang.reflect.Constructor<?> constructor = adapterClass.getConstructor(ProjectConfig.Config.class);
			currentSDK = (IUniversalSDK) constructor.newInstance(config);
			// The flag is set before init() runs; if init throws, the catch below replaces the
			// adapter it just built.
			isInitialized = true;
			
			Log.i(TAG, "SDK adapter created successfully: " + adapterClassName);
			
			// 3. 调用初始化方法
			currentSDK.init();
			
		} catch (Exception e) {
			// A missing class, a wrong constructor, a class that is not an IUniversalSDK
			// (ClassCastException) or a failing init all end here, so when this method returns,
			// currentSDK is non-null.
			Log.e(TAG, "Failed to create SDK adapter, falling back to DefaultSDK", e);
			
			// 降级到默认SDK
			currentSDK = new DefaultSDKWrapper();
			isInitialized = true;
		}
	}
	
	/**
	 * 统一分发入口：转发给当前SDK适配器
	 */
	public void handleCall(CallInfo ci) {
		ensureInitialized();
		// If no adapter was built, Lua still gets a fail reply keyed by msgID instead of no reply.
		if (currentSDK != null) {
			currentSDK.handleCall(ci);
		} else {
			Log.w(TAG, "No SDK set");
			MessageHandler.getInstance().callbackToLua(ci.msgID,
				"{\"result\":\"fail\",\"error\":\"No SDK set\"}");
		}
	}
	
	/**
	 * 获取当前SDK（用于直接调用特定方法）
	 */
	public IUniversalSDK getSDK() {
		return currentSDK;
	}
	
	/**
	 * 获取项目信息
	 */
	public String getProjectInfo() {
		JSONObject json = new JSONObject();
		// A JSONException is only printed, and the partly filled object is still returned, so the
		// result may hold fewer than five keys.
		try {
			ProjectConfig.Config config = ProjectConfig.getCurrent();
			json.put("projectId", ProjectConfig.getProjectId());
			json.put("region", config.region);
			json.put("mainSDK", config.mainSDK);
			json.put("channelId", config.channelId);
			json.put("supportAds", config.supportAds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * 获取地区标识
	 */
	public String getRegion() {
		return ProjectConfig.getCurrent().region;
	}
	
	/**
	 * 获取语言标识
	 */
	public String getLanguage() {
		String region = ProjectConfig.getCurrent().region;
		
		// Region "KR" gives "kr"; any code not listed, such as "US", gives "en". Matching is
		// case-sensitive, so "cn" also gives "en".
		switch (region) {
			case "CN":
				return "cn";
			case "TW":
				return "tw";
			case "VN":
				return "vn";
			case "KR":
				return "kr";
			case "RU":
				return "ru";
			default:
				return "en";
		}
	}
	
	// ========== 生命周期方法 ==========

	public void onActivityCreate(Activity activity) {
		// These lifecycle calls use currentSDK without a null check and depend on initAdapter
		// having run, which getInstance does before it returns.
		ensureInitialized();
		currentSDK.onActivityCreate(activity);
	}

	public void onActivityStart(Activity activity) {
		ensureInitialized();
		currentSDK.onActivityStart(activity);
	}

	public void onActivityRestart(Activity activity) {
		ensureInitialized();
		currentSDK.onActivityRestart(activity);
	}

	public void onActivityResume(Activity activity) {
		ensureInitialized();
		currentSDK.onActivityResume(activity);
	}

	public void onActivityPause(Activity activity) {
		ensureInitialized();
		currentSDK.onActivityPause(activity);
	}

	public void onActivityStop(Activity activity) {
		ensureInitialized();
		currentSDK.onActivityStop(activity);
	}

	public void onActivityDestroy(Activity activity) {
		ensureInitialized();
		currentSDK.onActivityDestroy(activity);
	}

	public void onActivityNewIntent(Activity activity, Intent intent) {
		ensureInitialized();
		currentSDK.onActivityNewIntent(activity, intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		ensureInitialized();
		currentSDK.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode,
		String[] permissions, int[] grantResults) {
		ensureInitialized();
		currentSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
	
	/**
	 * 默认SDK包装器（降级用）
	 */
	private static class DefaultSDKWrapper implements IUniversalSDK {
		
		/**
		 * Once the fallback is active, every call through SdkManager.handleCall ends here with
		 * "SDK not available"; the per-method replies below are reached only through getSDK.
		 */
		@Override
		public void handleCall(CallInfo info) {
			MessageHandler.getInstance().callbackToLua(info.msgID,
				"{\"result\":\"fail\",\"error\":\"SDK not available\"}");
		}
		
		@Override
		public void setConfig(ProjectConfig.Config config) {
			// 默认SDK不需要额外配置
		}
		
		@Override
		public void init() {
			// 默认SDK不需要初始化
		}
		
		@Override
		public void login(CallInfo info) {
			MessageHandler.getInstance().callbackToLua(info.msgID,
				"{\"result\":\"fail\"}");
		}
		
		@Override
		public void logout(CallInfo info) {
			MessageHandler.getInstance().callbackToLua(info.msgID,
				"{\"result\":\"success\"}");
		}
		
		@Override
		public void autoLogin(CallInfo info) {
			MessageHandler.getInstance().callbackToLua(info.msgID,
				"{\"result\":\"fail\"}");
		}

		@Override
		public ProjectConfig.Config getConfig() { return null; }

		/**
		 * These notifications send no reply, so a Lua caller waiting on their msgID is never
		 * called back.
		 */
		@Override
		public void loginSuccessNotify(CallInfo info) { /* noop */ }

		@Override
		public void paySuccessNotify(CallInfo info) { /* noop */ }

		@Override
		public void openPay(CallInfo info) {
			MessageHandler.getInstance().callbackToLua(info.msgID,
				"{\"result\":\"fail\"}");
		}
	}
}
