// Stand-in for the unified-SDK host: holds the unified user id of the logged-in player.
package com.melvetro.unisdk.platform;

public final class UniSdkManager {
	private static UniSdkManager instance = null;

	private String uniUid = "";

	private UniSdkManager() {

	}

	public static synchronized UniSdkManager getInstance() {
		if (instance == null) {
			instance = new UniSdkManager();
		}
		return instance;
	}

	public String getUniUid() {
		return uniUid;
	}

	public void setUniUid(String uniUid) {
		this.uniUid = uniUid;
	}
}
