/*
 * Chooses the project's settings from the build's PROJECT_ID. One known id gets a CN configuration
 * on QUICK with SDK login and pay turned on. Every other id falls back to a NONE configuration
 * whose channel is the id itself. getAdapterClass maps the chosen main SDK to the class name of
 * its adapter.
 */
package www.tianji.finalsdk.config;

import com.talromex.hytest.BuildConfig;

/**
 * 项目配置：按 BuildConfig.PROJECT_ID 选出本项目的地区、主 SDK、各 SDK 参数和 start 返回给 Lua 的值。
 */
public class ProjectConfig {

	public static class Config {
		public String region;
		// QUICK, MYZTAI, GOOGLE or NONE
		public String mainSDK;
		public String channelId;
		public boolean supportAds;

		// 各 SDK 参数，未配置为 ""
		public String googleClientId = "";
		public String facebookAppId = "";
		public String facebookSecret = "";
		public String appsflyerKey = "";
		public String myztaiCpId = "";
		public String myztaiGameId = "";
		public String myztaiGameKey = "";
		public String quickProductCode = "";
		public String quickProductKey = "";

		// start 返回给 Lua 的值
		public String startChannel = "";
		public String startVersion = BuildConfig.VERSION_NAME;
		// 游戏服务器地址
		public String startNetwork = "127.0.0.1";
		public String startSdkLogin = "0";
		public String startSdkPay = "0";
		public String startMode = BuildConfig.BUILD_TYPE;

		public Config(String region, String mainSDK, String channelId) {
			this.region = region;
			this.mainSDK = mainSDK;
			this.channelId = channelId;
			// The channel that start reports starts out equal to the channel id.
			this.startChannel = channelId;
		}
	}

	public static String getProjectId() {
		return BuildConfig.PROJECT_ID;
	}

	public static Config getCurrent() {
		if ("cn_quick_huna_tk".equals(getProjectId())) {
			Config config = new Config("CN", "QUICK", "quick_huna");
			config.startSdkLogin = "1";
			config.startSdkPay = "1";
			return config;
		}
		// An unknown project id gives a fresh config with an empty region, and its NONE main SDK
		// leads getAdapterClass to NoneAdapter.
		return new Config("", "NONE", getProjectId());
	}

	/**
	 * 主 SDK 对应的适配器类名
	 */
	public static String getAdapterClass() {
		// getCurrent builds a new Config on every call, so a changed copy obtained earlier does
		// not affect the choice made here.
		switch (getCurrent().mainSDK) {
			case "QUICK":
				return "www.tianji.finalsdk.adapter.QuickAdapter";
			case "MYZTAI":
				return "www.tianji.finalsdk.adapter.MyzTaiAdapter";
			case "GOOGLE":
				return "www.tianji.finalsdk.adapter.GoogleAdapter";
			default:
				return "www.tianji.finalsdk.adapter.NoneAdapter";
		}
	}
}
