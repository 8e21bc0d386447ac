/*
 * The start: a game calls the channel through FlymeToUniSdkImpl as the host does, under
 * Robolectric, and each result that reaches UniListenerManager is printed. Run it with
 * `mvn -q test-compile exec:exec`: it runs in a JVM of its own, as a confirmed exit ends the process.
 */
package com.melvetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.meizu.gamecenter.service.GameBarServiceStub;
import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.core.MzPayGameCenterPlatform;
import com.meizu.gamesdk.utils.AccountStore;
import com.melvetro.unisdk.channel.flymeimpl.FlymeToUniSdkImpl;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniSdkManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs under RobolectricTestRunner so the Android classes used by the channel SDK and GameHost
 * work inside a plain JVM; main below runs this one test through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Runs the test class and prints the stack trace of each failure; the exit status is 0 only
	 * when every test passed, so a script can tell success from failure.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Example.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void game() throws Exception {
		// A host whose service app reports version code 4008005, which installService turns into
		// version name 4.8.5; the account stub is signed in and certified before the channel SDK
		// sees it.
		GameHost host = new GameHost(4008005);
		host.account.signIn("player", "10086");
		host.account.certify("10086");
		host.api.certify("10086", 20);
		// One SDK instance serves the whole run, and init must reach the service before the login,
		// pay and game-bar calls below.
		FlymeToUniSdkImpl sdk = FlymeToUniSdkImpl.getInstance();

		sdk.init(host.activity);
		// Each step waits in runUntil, which runs the main looper and answers the service app's
		// activities, until the matching record appears; reading at once could find no record yet.
		host.runUntil(() -> host.account.last("init") != null);
		System.out.println("[game] service init got appid " + host.account.last("init").getString("appid"));

		UniGameData role = new UniGameData();
		role.setRoleId("r-1");
		role.setRoleName("Hero");
		role.setRoleLevel("1");
		role.setServerId("s-1");
		role.setServerName("First");
		sdk.pay(600, "gem60", "60 gems", "", "", "", "cb", "", 1, role);
		// The order count printed here shows whether a pay attempted before login reached the game
		// server.
		System.out.println("[game] pay before login sent orders: " + host.gameServer().orders().size());

		sdk.login(role);
		// The login result is read from the host's listener records rather than the account stub,
		// so this waits until the answer has travelled back to the game.
		host.runUntil(() -> host.last("login") != null);
		System.out.println("[game] uni uid " + UniSdkManager.getInstance().getUniUid());

		// The State object is fetched before the lifecycle calls and polled afterwards; the wait
		// below ends once the bar has recorded a pause.
		GameBarServiceStub.State bar = host.gameBar.state(host.activity.getPackageName());
		sdk.onCreateGame(host.activity);
		sdk.onResumeGame(host.activity);
		sdk.showFloatBtn();
		sdk.onPauseGame(host.activity);
		host.runUntil(() -> bar.paused != null);
		System.out.println("[game] game bar: gravity " + bar.gravity + ", shown " + bar.shown + ", paused with uid "
				+ bar.paused.getString("accountUid") + " and appid " + bar.paused.getString("appid"));
		// The snapshot request runs on its own thread, leaving this thread free to keep running
		// the main looper in runUntil until the decor view reports the navigation bar hidden.
		new Thread(() -> {
			try {
				host.gameBar.takeSnapshot(host.activity.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		host.runUntil(() -> (host.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		System.out.println("[game] navigation bar hidden for the game bar's snapshot");

		// Waits for the account stub's event record and prints the role bundle it received.
		sdk.onCreatRoleEvent(role);
		host.runUntil(() -> host.account.last("event") != null);
		System.out.println("[game] service recorded role " + host.account.last("event").getBundle("key_bundle_submit_role_info"));

		// Pays again, now after login; the order id the service received is read from the account
		// stub's last pay record.
		sdk.pay(600, "gem60", "60 gems", "", "", "", "cb", "", 1, role);
		host.runUntil(() -> host.last("pay") != null);
		System.out.println("[game] service got order " + host.account.last("pay").getString("cp_order_id"));

		// Three requests start together: the real-name check, the authentication-info query and
		// the pay-game login; the wait below needs the authinfo line that success or fail adds to
		// host.results, the stub's authenticate record, and a last login record flagged
		// is_pay_game.
		MzGameCenterPlatform.authenticateID(host.activity, (code, msg) -> System.out.println("[game] real-name check: " + code + " " + msg));
		MzGameCenterPlatform.getMzAuthenticationInfo(host.activity, GameHost.APP_ID, AccountStore.getInstance().getAccountInfo(), new MzGetAuthInfoListener() {
			@Override
			public void success(int status, int age) {
				host.results.add("authinfo " + status + " " + age);
				System.out.println("[game] authentication info: status " + status + ", age " + age);
			}

			@Override
			public void fail(int code, String msg) {
				host.results.add("authinfo " + code + " " + msg);
				System.out.println("[game] authentication info failed: " + code + " " + msg);
			}
		});
		MzPayGameCenterPlatform.loginPayGame(host.activity, (code, account, msg) -> System.out.println("[game] pay-game login: " + code + " " + (account == null ? msg : account.getUid())));
		host.runUntil(() -> host.last("authinfo") != null && host.account.last("authenticate") != null
				&& host.account.last("login").getBoolean("is_pay_game"));

		// The uni uid is printed between quotes so an empty value after logout stays visible.
		sdk.logout(role);
		host.runUntil(() -> host.account.last("logout") != null);
		System.out.println("[game] uni uid after logout '" + UniSdkManager.getInstance().getUniUid() + "'");

		// Publishes version code 4009000 with a 4096-byte package body and lets this app request
		// package installs, so the login below meets the service update check; its dialog is
		// awaited and its positive button pressed.
		host.api.publish(4009000, "<b>4.9.0</b>: faster sign-in", new byte[4096]);
		shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(true);
		sdk.login(role);
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("[game] service update offered: " + shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing install ends in an intent for a component outside the service app; its data URI
		// points at the file on disk, whose length is printed.
		host.runUntil(() -> !host.startedElsewhere.isEmpty());
		Uri apk = host.startedElsewhere.get(0).getData();
		System.out.println("[game] installer started for " + apk + " (" + new File(apk.getPath()).length() + " bytes)");

		// Exit choice 1 makes the account stub answer the exit as confirmed; the shutdown hook,
		// registered before exit, still prints once the process ends.
		host.account.setExitChoice(1);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println(
				"[host] the game's process ended; activity finishing: " + host.activity.isFinishing())));
		System.out.println("[game] exit: the player confirms, so the process ends");
		sdk.exit(role);
		// A condition that never holds: runUntil keeps running the looper until the exit ends the
		// process, or throws AssertionError after its 20-second limit.
		host.runUntil(() -> false);
	}
}
