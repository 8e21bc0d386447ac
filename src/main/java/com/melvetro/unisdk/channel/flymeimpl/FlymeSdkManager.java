/*
 * Bridges the game-center SDK to the uni-SDK layer through a lazily created singleton that holds
 * the activity, the SDK ids and the login state. init must run first: it stores the activity,
 * builds the game bar and sets initialized, which LoginRunnable checks, and the lifecycle and
 * game-bar methods depend on it too. Login-verification and order requests go to the game server
 * through WebTask, and the replies come back to onWebTaskFinish, keyed by task id. A verified
 * login stores uni_user_id, which pay then sends. An order reply becomes a signed purchase handed
 * to payOnline, and PayCallback reports the outcome.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.melvetro.net.WebTask;
import com.melvetro.net.WebTaskListener;
import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.common.exception.ParamsException;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FlymeSdkManager implements WebTaskListener {
	
	String logTag = "FlymeSdk";
	Activity activity = null;
	MzGameBarPlatform gameBar;
	
	/**
	 * Set true on SDK login code 0 and false on other failing codes and on logout.
	 */
	boolean loggedIn = false;
	/**
	 * Becomes true only after MzGameCenterPlatform.init returns without throwing; LoginRunnable
	 * refuses to open the login while it is false.
	 */
	boolean initialized = false;

	private static FlymeSdkManager instance = null;

	private FlymeSdkManager() {

	}

	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static FlymeSdkManager getInstance() {
		if (instance == null) {
			instance = new FlymeSdkManager();
		}
		return instance;
	}
	

	/**
	 * Session and uid from a successful SDK login; token is sent for server verification and uid
	 * is passed as the buyer uid in payOnline.
	 */
	String token = "";
	String uid = "";
	/**
	 * Role and server data used by orders and role reports; each pay call and each role-created or
	 * level-up event replaces it.
	 */
	public UniGameData gameData;
	
	
	String appId = "";
	
	/**
	 * Assigned only from a verified login reply, so it stays empty until then; every order sends
	 * it as uni_user_id.
	 */
	private String uniUserId = "";
	
	/**
	 * True after the server accepts the login with a data object, false after a rejected or
	 * data-less reply; an exception while parsing leaves it unchanged.
	 */
	public boolean serverVerified = false;
	
	public final void init(Activity activity) {
		this.activity = activity;
		// Any exception in this block is only printed, so initialized stays false and no init
		// result reaches the listener.
		try {
			appId = (String) LoginSdkConfig.getInstance().getMap().get("appid");
			String appKey =(String) LoginSdkConfig.getInstance().getMap().get("appKey");
			UniSdkLog.i(logTag, "appid :" + appId);
			UniSdkLog.i(logTag, "appkey set :" + (appKey != null));
			gameBar = new MzGameBarPlatform(
					this.activity,
					1);
			MzGameCenterPlatform.init(this.activity, appId, appKey);
			// Set only after the SDK init call, so a throwing init leaves login blocked.
			initialized = true;
			
			UniListenerManager.getInstance().CallInitResult("flyme init success", UniErrCode.COMMON_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Posts the login to the UI thread, where LoginRunnable checks initialization before opening
	 * the SDK login.
	 */
	public final void login() {
		Log.i(logTag, logTag + " doLogin");

		activity.runOnUiThread(new LoginRunnable(this));
	}


	public final void logout() {
		MzGameCenterPlatform.logout(activity, new LogoutCallback(this));
	}


	public final void exit()
	{
		MzGameCenterPlatform.exitSDK(activity, new ExitCallback(this));
	}


	/**
	 * Starts an order request whose reply arrives in onWebTaskFinish under TASK_ID_ORDER; the
	 * given gameData replaces the stored one first.
	 */
	public final void pay(int money, String productId, String productName, String callbackInfo, UniGameData gameData) {
		this.gameData = gameData;
		WebTask task = new WebTask(activity, this,
				UniSdkStaticContent.TASK_ID_ORDER);
		Map<String, String> map = new HashMap<String, String>();

		// Missing game and channel ids fall back to the string "0".
		map.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY,
				"0"));
		Log.i("UniSdk", "game_id == " + PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY,
				"0"));
		map.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY,
				"0"));
		Log.i("UniSdk", "channel_id == " + PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY,
				"0"));
		map.put("uni_user_id", this.uniUserId);
		map.put("game_role_id", gameData.getRoleId());
		map.put("server_id", gameData.getServerId());
		map.put("amount", String.valueOf(money));
		map.put("product_id", productId);
		map.put("product_name", productName);
		map.put("custom_data", callbackInfo);
		
		// If encoding the form fails, the error is only printed and the request is still sent.
		try {
			task.addPart(map);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.execute(UniSdkStaticContent.ORDER_URL);
	}
	
	/**
	 * These lifecycle and game-bar calls dereference gameBar, so they only work after init has
	 * created it.
	 */
	public final void onActivityCreate() {
		gameBar.onActivityCreate();
	}

	public final void onActivityResume() {
		gameBar.onActivityResume();
	}

	public final void onActivityPause() {
		gameBar.onActivityPause();
	}

	public final void showGameBar() {
		gameBar.showGameBar();
	}

	public final void hideGameBar() {
		gameBar.hideGameBar();
	}

	/**
	 * Sends the stored gameData's role and server fields to the SDK, so gameData must be set first
	 * or this throws NullPointerException; a rejected report is only logged.
	 */
	public static void reportRoleCreated() {
		FlymeSdkManager manager = getInstance();
		Bundle role = new Bundle();
		role.putString("roleId", manager.gameData.getRoleId());
		role.putString("roleName", manager.gameData.getRoleName());
		role.putString("roleLevel", manager.gameData.getRoleLevel());
		role.putString("serverId", manager.gameData.getServerId());
		role.putString("serverName", manager.gameData.getServerName());
		try {
			MzGameCenterPlatform.submitRoleInfo(manager.activity, role);
		} catch (ParamsException e) {
			UniSdkLog.e(manager.logTag, "role report refused: " + e.getMessage());
		}
	}

	
	@Override
	public final void onWebTaskFinish(int taskID, String response, int statusCode)
	{
		Log.i(logTag, "result = " + response + "   err == " + statusCode);
		// Login reply: ret 0 with a data object records uni_user_id here and in UniSdkManager,
		// then reports success with the data JSON; another ret value or a parse failure reports
		// LOGIN_RESULT_FAILED with the raw response.
		if (taskID == UniSdkStaticContent.TASK_ID_LOGIN) {
			try {
				JSONObject verifyInfo = new JSONObject(response);
				if (verifyInfo.getInt("ret") == 0)
				{
					JSONObject retData = verifyInfo.getJSONObject("data");
					if (retData != null) {
						uniUserId = retData.getString("uni_user_id");
						UniSdkManager.getInstance().setUniUid(uniUserId);
						serverVerified = true;
						UniListenerManager.getInstance().CallLoginResult(retData.toString(), UniErrCode.COMMON_SUCCESS);
					}
					else
					{
						UniSdkLog.e(logTag, "login result data is null");
						serverVerified = false;
						UniListenerManager.getInstance().CallLoginResult("", UniErrCode.LOGIN_RESULT_NULL);
					}
					
				}
				else
				{
					UniSdkLog.e(logTag, "verifyLogin failed.");
					serverVerified = false;
					UniListenerManager.getInstance().CallLoginResult(response, UniErrCode.LOGIN_RESULT_FAILED);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				UniListenerManager.getInstance().CallLoginResult(response, UniErrCode.LOGIN_RESULT_FAILED);
			}
		}
		else if (taskID == UniSdkStaticContent.TASK_ID_ORDER) {
			
			try {
				// A missing field, a non-numeric amount or create_time, or an order id shorter
				// than nine characters throws and ends in the catch, which reports PAY_FAILED with
				// the raw response.
				JSONObject verifyInfo = new JSONObject(response);
				JSONObject retData = verifyInfo.getJSONObject("data");
				String orderId = retData.getString("order_id");
				String productId = retData.getString("product_id");
				String amountStr = retData.getString("amount");
				String createTimeStr = retData.getString("create_time");
				String productName = retData.getString("product_name");
				String sign = retData.getString("sign");
				
				int amount = Integer.parseInt(amountStr);
				long createTime = Long.parseLong(createTimeStr);
				
				// The buy count is 1, so the per-unit price equals the whole amount; an amount of
				// 600 gives "600" for both strings.
				String orderAmount = String.valueOf(amount);
				
				String perPrice = String.valueOf(amount);
				
				// the order id sent to Flyme drops the first 9 characters of the server's order id
				String cpOrderId = orderId.substring(9);
				
				UniSdkLog.i(logTag, "cpOrderId：" + cpOrderId);
				
				// The full server order id goes in as the user info and the shortened one as the
				// order id; appId from init and uid from login are both included, so both must
				// already be set.
				Bundle buyBundle = new MzBuyInfo()
						.setBuyCount(1).setCpUserInfo(orderId)
						.setOrderAmount(orderAmount).setOrderId(cpOrderId)
						.setPerPrice(perPrice).setProductBody(productName)
						.setProductId(productId).setProductSubject(productName)
						.setProductUnit("").setSign(sign)
						.setSignType("md5").setCreateTime(createTime)
						.setAppid(appId).setUserUid(uid).setPayType(0)
						.toBundle();
				
				UniSdkLog.i(logTag, "buyBundle: " + buyBundle.toString());

				MzGameCenterPlatform.payOnline(activity, buyBundle, new PayCallback(this));
				
			} catch (Exception e) {
				UniSdkLog.e(logTag, "TASK_ID_ORDER result cast to jsonObject error");
				e.printStackTrace();
				UniListenerManager.getInstance().CallPayResult("支付失败 : " + response, UniErrCode.PAY_FAILED);
			}
			
		}
	}
}
