// Stand-in for the unified-SDK host: key/value platform settings (game id, channel id).
package com.melvetro.unisdk.data;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {
	private static PlatformConfig instance = null;

	private final Map<String, String> data = new HashMap<String, String>();

	private PlatformConfig() {

	}

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public String getData(String key, String defaultValue) {
		String value = data.get(key);
		return value != null ? value : defaultValue;
	}

	public void setData(String key, String value) {
		data.put(key, value);
	}
}
