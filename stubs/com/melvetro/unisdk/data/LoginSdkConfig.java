// Stand-in for the unified-SDK host: channel login settings ("appid", "appKey") filled in by the game.
package com.melvetro.unisdk.data;

import java.util.HashMap;
import java.util.Map;

public final class LoginSdkConfig {
	private static LoginSdkConfig instance = null;

	private final Map<String, Object> map = new HashMap<String, Object>();

	private LoginSdkConfig() {

	}

	public static synchronized LoginSdkConfig getInstance() {
		if (instance == null) {
			instance = new LoginSdkConfig();
		}
		return instance;
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
