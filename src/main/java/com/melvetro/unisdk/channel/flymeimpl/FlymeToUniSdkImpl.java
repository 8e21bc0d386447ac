/*
 * Adapts the uni-SDK platform template to this channel by forwarding login, logout, exit, pay,
 * game-bar and lifecycle calls to the FlymeSdkManager singleton. init must come first: it keeps
 * the activity as the toast context and initializes the manager. Pay goes ahead only when
 * UniSdkManager holds a non-empty uni user id, which is set only after the server verifies a
 * login. Role creation and level-up both store the game data and send the same role report. Many
 * of the other template hooks have empty bodies.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.platform.UniSdkPlatformTemplate;

import java.util.List;

public class FlymeToUniSdkImpl extends UniSdkPlatformTemplate {
	private Context _ctx = null;
	private static FlymeToUniSdkImpl instance = null;
	
	public static FlymeToUniSdkImpl getInstance() {
		if (instance == null) {
			instance = new FlymeToUniSdkImpl();
		}
		return instance;
	}
	
	
	@Override
	public void setGameDataRoleCreateTime(String cmd) {

	}

	@Override
	public void setGameDataAccountId(String accountId) {

	}

	@Override
	public void setGameDataRoleId(String roleId) {

	}

	@Override
	public void setGameDataRoleLevel(String level) {

	}

	@Override
	public void setGameDataRoleName(String roleName) {

	}

	@Override
	public void setGameDataServerId(String serverId) {

	}

	@Override
	public void setGameDataServerName(String serverName) {

	}

	@Override
	public void setScreenDirction(int direction) {

	}

	@Override
	public void pay(int money, String productId, String productName,
			String productDesc, String diamondNum, String diamondIcon,
			String callbackInfo, String callbackUrl, int diamondRate,
			UniGameData gameData) {

		// A null or empty uni uid means there is no verified login, so a short toast is shown and
		// no order request is made.
		String uniUid = UniSdkManager.getInstance().getUniUid();
		if (uniUid == null || uniUid.equals("")) {
			// _ctx is null until init runs.
			Toast.makeText(_ctx, "非登录状态,请先登录", Toast.LENGTH_SHORT).show();
		}
		else
		{
			FlymeSdkManager.getInstance().pay(money, productId, productName, callbackInfo, gameData);
		}
		
	}

	@Override
	public void fastLogin(UniGameData gamedata) {

	}

	@Override
	public void login(UniGameData gamedata) {
		Log.i("tiwei", "UcToUniSdkImpl login");

		FlymeSdkManager.getInstance().login();
	}

	@Override
	public void logout(UniGameData gamedata) {
		FlymeSdkManager.getInstance().logout();
	}

	@Override
	public void exit(UniGameData gamedata) {
		FlymeSdkManager.getInstance().exit();
	}

	@Override
	public void showFloatBtn() {
		FlymeSdkManager.getInstance().showGameBar();
	}

	@Override
	public void hideFloatBtn() {
		FlymeSdkManager.getInstance().hideGameBar();
	}

	@Override
	public void bingAccount() {

	}

	@Override
	public String getGameDataAccountId() {

		return null;
	}

	@Override
	public void onCreatRoleEvent(UniGameData gamedata) {
		// The manager's gameData is replaced before the report because reportRoleCreated reads
		// every role field from it.
		FlymeSdkManager.getInstance().gameData = gamedata;
		FlymeSdkManager.getInstance().reportRoleCreated();
		
	}

	@Override
	public void onEnterGameEvent(UniGameData gamedata) {

	}

	@Override
	public void onEnterLoginViewEvent() {

	}

	@Override
	public void onLevelUpEvent(UniGameData gamedata) {
		// Level-up sends the same role report as role creation, with the new level taken from
		// gamedata.
		FlymeSdkManager.getInstance().gameData = gamedata;
		FlymeSdkManager.getInstance().reportRoleCreated();
		
	}

	@Override
	public void checkVersion() {

	}

	@Override
	public void onOpenMainPage(UniGameData gamedata) {

	}

	@Override
	public void setLoginPlatform(int id) {

	}

	@Override
	public void setMeanList(List<Integer> items) {

	}

	@Override
	public void setHeightRate(double heightRate) {

	}

	@Override
	public void onStartGame(Activity current_activity) {

	}

	@Override
	public void onResumeGame(Activity current_activity) {
		// Resume and pause reach the game bar, while start, stop, restart and destroy do nothing
		// here.
		FlymeSdkManager.getInstance().onActivityResume();
	}

	@Override
	public void onRestartGame(Activity current_activity) {

	}

	@Override
	public void onPauseGame(Activity current_activity) {
		FlymeSdkManager.getInstance().onActivityPause();
	}

	@Override
	public void onStopGame(Activity current_activity) {

	}

	@Override
	public void onDestroy(Activity current_activity) {

	}

	@Override
	public void onCreateGame(Activity current_activity) {
		// Needs the game bar that init creates, so onCreateGame must follow init.
		FlymeSdkManager.getInstance().onActivityCreate();
	}

	@Override
	public void onNewIntent(Activity current_activity, Intent intent) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * No fast-login flow exists here, and fastLogin has an empty body.
	 */
	@Override
	public boolean hasFastLogin() {
		return false;
	}

	@Override
	public String getChannelId() {
		return null;
	}

	@Override
	public void init(Activity activity) {
		// Kept as the context for the pay toast.
		_ctx = activity;
		FlymeSdkManager.getInstance().init(activity);
		
	}

	@Override
	public void onExitGame(UniGameData gameData) {
		
	}

	@Override
	public void onGameCheckVersionBegin() {
		

	}

	@Override
	public void onGameCheckVersionEnd(boolean isSucc) {
		

	}

	@Override
	public void logEvent() {
		

	}

	@Override
	public Boolean isGuest() {
		return null;
	}

	@Override
	public void onActivityResult(Activity current_activity, int requestCode,
			int resultCode, Intent data, UniGameData gameData) {
		
		
	}
}
