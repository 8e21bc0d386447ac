// Stand-in for the unified-SDK host: task ids, config keys and game server URLs.
package com.melvetro.unisdk.utils;

public final class UniSdkStaticContent {
	public static final int TASK_ID_LOGIN = 1;
	public static final int TASK_ID_ORDER = 2;

	public static final String GAME_ID_KEY = "game_id";
	public static final String CHANNEL_ID_KEY = "channel_id";

	private static final String SERVER = System.getProperty("unisdk.server", "http://127.0.0.1:8930");

	public static final String LOGIN_URL = SERVER + "/login/verify";
	public static final String ORDER_URL = SERVER + "/order/create";

	private UniSdkStaticContent() {

	}
}
