// Stand-in for the unified-SDK host: the channel template that each channel implementation extends.
package com.melvetro.unisdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvetro.unisdk.data.UniGameData;

import java.util.List;

public abstract class UniSdkPlatformTemplate {
	public abstract void setGameDataRoleCreateTime(String cmd);

	public abstract void setGameDataAccountId(String accountId);

	public abstract void setGameDataRoleId(String roleId);

	public abstract void setGameDataRoleLevel(String level);

	public abstract void setGameDataRoleName(String roleName);

	public abstract void setGameDataServerId(String serverId);

	public abstract void setGameDataServerName(String serverName);

	public abstract void setScreenDirction(int direction);

	public abstract void pay(int money, String productId, String productName,
			String productDesc, String diamondNum, String diamondIcon,
			String callbackInfo, String callbackUrl, int diamondRate,
			UniGameData gameData);

	public abstract void fastLogin(UniGameData gamedata);

	public abstract void login(UniGameData gamedata);

	public abstract void logout(UniGameData gamedata);

	public abstract void exit(UniGameData gamedata);

	public abstract void showFloatBtn();

	public abstract void hideFloatBtn();

	public abstract void bingAccount();

	public abstract String getGameDataAccountId();

	public abstract void onCreatRoleEvent(UniGameData gamedata);

	public abstract void onEnterGameEvent(UniGameData gamedata);

	public abstract void onEnterLoginViewEvent();

	public abstract void onLevelUpEvent(UniGameData gamedata);

	public abstract void checkVersion();

	public abstract void onOpenMainPage(UniGameData gamedata);

	public abstract void setLoginPlatform(int id);

	public abstract void setMeanList(List<Integer> items);

	public abstract void setHeightRate(double heightRate);

	public abstract void onStartGame(Activity current_activity);

	public abstract void onResumeGame(Activity current_activity);

	public abstract void onRestartGame(Activity current_activity);

	public abstract void onPauseGame(Activity current_activity);

	public abstract void onStopGame(Activity current_activity);

	public abstract void onDestroy(Activity current_activity);

	public abstract void onCreateGame(Activity current_activity);

	public abstract void onNewIntent(Activity current_activity, Intent intent);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract boolean hasFastLogin();

	public abstract String getChannelId();

	public abstract void init(Activity activity);

	public abstract void onExitGame(UniGameData gameData);

	public abstract void onGameCheckVersionBegin();

	public abstract void onGameCheckVersionEnd(boolean isSucc);

	public abstract void logEvent();

	public abstract Boolean isGuest();

	public abstract void onActivityResult(Activity current_activity, int requestCode,
			int resultCode, Intent data, UniGameData gameData);
}
