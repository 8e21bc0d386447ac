/*
 * Runs FlymeToUniSdkImpl and the platform entry points end to end against GameHost. Its fake
 * account service keeps every request bundle (host.account.last), and host.last holds the latest
 * UniSdk callback as a string such as "login 0 {...}". start signs in uid 10086, clears the uni
 * uid and calls init; login clears the results first, so the wait is for a fresh answer. The tests
 * cover login on three service versions, pay-game login, pay before and after login, logout, exit
 * and the real-name check.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.meizu.gamecenter.service.AccountAuthServiceStub;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.core.MzPayGameCenterPlatform;
import com.melvetro.example.GameHost;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * A singleton shared by all tests in the class, so each test runs init again through start.
	 */
	private final FlymeToUniSdkImpl sdk = FlymeToUniSdkImpl.getInstance();
	private final List<String> answers = new ArrayList<String>();

	/**
	 * Clearing the uni uid keeps a uid left by an earlier test from satisfying a later check.
	 */
	private GameHost start(int version, AccountAuthServiceStub service) throws Exception {
		GameHost host = new GameHost(version, service);
		host.account.signIn("player", "10086");
		UniSdkManager.getInstance().setUniUid("");
		sdk.init(host.activity);
		return host;
	}

	private void login(GameHost host) throws Exception {
		host.results.clear();
		sdk.login(null);
		host.runUntil(() -> host.last("login") != null);
	}

	@Test
	public void loginOnEachServiceRoute() throws Exception {
		GameHost host = start(4008005, new AccountAuthServiceStub());
		// Each row holds a service version and the number of transfer-activity starts its login
		// should cost: 1 for 4008005 and for 4000000, 0 for 42.
		int[][] routes = {{4008005, 1}, {4000000, 1}, {42, 0}};
		for (int[] route : routes) {
			host.installService(route[0]);
			int transfers = host.transfers;
			login(host);
			// Uid 10086 comes back as uni_user_id u7_10086, and the same value is kept in
			// UniSdkManager.
			assertEquals("login 0 {\"uni_user_id\":\"u7_10086\",\"uid\":\"10086\"}", host.last("login"));
			assertEquals("u7_10086", UniSdkManager.getInstance().getUniUid());
			assertEquals(route[1], host.transfers - transfers);
			// Only versions from 4008005 up put transaction_type into the login request, so
			// 4000000 and 42 do not.
			assertEquals(route[0] >= 4008005, host.account.last("login").containsKey("transaction_type"));
		}

		host.results.clear();
		// Calls the callback directly with a token the fake server does not accept, so the server
		// check ends in LOGIN_RESULT_FAILED.
		LoginCallback callback = new LoginCallback(new LoginRunnable(FlymeSdkManager.getInstance()));
		callback.onLoginResult(0, new MzAccountInfo("player", "10086", "forged"), null);
		host.runUntil(() -> host.last("login") != null);
		assertTrue(host.last("login").startsWith("login " + UniErrCode.LOGIN_RESULT_FAILED));
		// A non-zero code yields LOGIN_FAILED, with the service message and the code formatted
		// into the text as the expected string shows.
		callback.onLoginResult(100, null, "游戏服务发生异常");
		assertEquals("login " + UniErrCode.LOGIN_FAILED + " 登录失败 : 游戏服务发生异常 , code = 100", host.last("login"));
		// the web task hands on an empty answer when the game server cannot be reached
		FlymeSdkManager.getInstance().onWebTaskFinish(UniSdkStaticContent.TASK_ID_LOGIN, "", -1);
		// The empty answer is passed on as it is, leaving only a trailing space after the code.
		assertEquals("login " + UniErrCode.LOGIN_RESULT_FAILED + " ", host.last("login"));
	}

	@Test
	public void payGameLoginIsMarkedAndRefusedBelow4005000() throws Exception {
		GameHost host = start(4008005, new AccountAuthServiceStub());
		// Pay-game login must mark its request with is_pay_game.
		MzPayGameCenterPlatform.loginPayGame(host.activity, (code, account, msg) -> answers.add(code + " " + (account == null ? null : account.getUid())));
		host.runUntil(() -> answers.size() == 1);
		assertEquals("0 10086", answers.get(0));
		assertTrue(host.account.last("login").getBoolean("is_pay_game"));

		// 4004000 is below 4005000, so pay-game login is refused with 102.
		host.installService(4004000);
		MzPayGameCenterPlatform.loginPayGame(host.activity, (code, account, msg) -> answers.add(code + " " + account));
		host.runUntil(() -> answers.size() == 2);
		assertEquals("102 null", answers.get(1));

		// Even with a GameService_v4.0.0 entry in the game's assets, the answer stays 102.
		File apk = new File(host.app.getFilesDir(), "game.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/GameService_v4.0.0.apk"));
			zip.write(new byte[] {1, 2, 3});
		}
		host.app.getApplicationInfo().sourceDir = apk.getPath();
		MzPayGameCenterPlatform.loginPayGame(host.activity, (code, account, msg) -> answers.add(code + " " + account));
		host.runUntil(() -> answers.size() == 3);
		assertEquals("102 null", answers.get(2));
	}

	@Test
	public void payNeedsLoginAndReportsTheServiceAnswer() throws Exception {
		UniGameData role = new UniGameData();
		role.setRoleId("r-1");
		role.setServerId("s-1");
		// Without payment the fake service answers as a cancel; with payable set it reports the
		// order as paid; only the first round also tries to pay before login.
		for (boolean payable : new boolean[] {false, true}) {
			GameHost host = start(4008005, new AccountAuthServiceStub() {
				{
					paid = payable;
				}
			});
			// Order count before paying, so the new order is found at index orders.
			int orders = host.gameServer().orders().size();
			if (!payable) {
				// Before login, pay only shows a toast, and a finished order web task with an
				// empty answer reports PAY_FAILED.
				sdk.pay(600, "gem60", "60 gems", "", "", "", "cb", "", 1, role);
				assertEquals("非登录状态,请先登录", ShadowToast.getTextOfLatestToast());
				FlymeSdkManager.getInstance().onWebTaskFinish(UniSdkStaticContent.TASK_ID_ORDER, "", -1);
				assertEquals("pay " + UniErrCode.PAY_FAILED + " 支付失败 : ", host.last("pay"));
			}

			login(host);
			sdk.pay(600, "gem60", "60 gems", "", "", "", "cb", "", 1, role);
			host.runUntil(() -> host.last("pay") != null);
			// the server keeps every order request, so one sent before login would stand first here
			assertEquals(orders + 1, host.gameServer().orders().size());
			Map<String, String> order = host.gameServer().orders().get(orders);
			assertEquals("cb", order.get("custom_data"));
			// cp_order_id must equal the server's order_id with its first 9 characters dropped.
			String orderId = order.get("order_id").substring(9);
			Bundle sent = host.account.last("pay");
			assertEquals(orderId, sent.getString("cp_order_id"));
			assertEquals("600", sent.getString("total_price"));
			assertEquals(order.get("sign"), sent.getString("sign"));
			// A paid order reports success with the order id; otherwise the cancel message comes
			// under PAY_FAILED.
			assertEquals(payable ? "pay 0 支付成功 : " + orderId : "pay " + UniErrCode.PAY_FAILED + " 取消支付 ",
					host.last("pay"));
		}
	}

	@Test
	public void logoutClearsUidAndTellsNewServices() throws Exception {
		// Starts on 4001000; the loop then also installs 4002000.
		GameHost host = start(4001000, new AccountAuthServiceStub());
		View decor = host.activity.getWindow().getDecorView();
		for (int version : new int[] {4001000, 4002000}) {
			host.installService(version);
			// the logout request carries these flags, which tell the two logouts apart
			decor.setSystemUiVisibility(version == 4002000 ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0);
			host.results.clear();
			// Sets a uid so the test can see logout clear it to empty.
			UniSdkManager.getInstance().setUniUid("u7_10086");
			sdk.logout(null);
			host.runUntil(() -> host.last("logout") != null);
			assertEquals("logout 0 注销成功", host.last("logout"));
			assertEquals("", UniSdkManager.getInstance().getUniUid());
		}
		// Only the 4002000 logout reaches the service, seen by the FULLSCREEN flag copied from the
		// decor view; a frequency of 1 shows the 4001000 logout sent nothing.
		host.runUntil(() -> host.account.last("logout") != null
				&& host.account.last("logout").getInt("systemUiVisibility") == View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertEquals(1, Collections.frequency(host.account.methods, "logout"));
		assertEquals(host.activity.getPackageName(), host.account.last("logout").getString("packageName"));
	}

	@Test
	public void exitHandsThePlayersChoiceOn() throws Exception {
		GameHost host = start(4008005, new AccountAuthServiceStub());
		// Choice 0 makes the fake service answer "stay", so the game keeps running.
		host.account.setExitChoice(0);
		MzGameCenterPlatform.exitSDK(host.activity, (code, msg) -> answers.add(code + " " + msg));
		host.runUntil(() -> answers.size() == 1);
		assertEquals("0 stay", answers.get(0));

		// The second exit takes the UniSdk route, and the activity still must not finish.
		sdk.exit(null);
		// the transfer route answers on the main thread, and runUntil idles it once more at the end
		host.runUntil(() -> Collections.frequency(host.account.methods, "exit") == 2);
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void realNameCheckAnswersFromTheServiceFrom4000001() throws Exception {
		GameHost host = start(4008005, new AccountAuthServiceStub());
		// Marks uid 10086 as certified on the fake service.
		host.account.certify("10086");
		MzGameCenterPlatform.authenticateID(host.activity, (code, msg) -> answers.add(code + " " + msg));
		host.runUntil(() -> answers.size() == 1);
		assertEquals("0 certified", answers.get(0));

		// 4000000 is below 4000001, so the answer -1 arrives at once, with no wait, and the
		// service is not asked.
		host.installService(4000000);
		MzGameCenterPlatform.authenticateID(host.activity, (code, msg) -> answers.add(code + ""));
		assertEquals("-1", answers.get(1));
	}
}
