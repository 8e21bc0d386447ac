/*
 * The host's part of a run under Robolectric: the device (a game activity, the game-center service
 * app installed with a version code, its auth and game-bar binders served to bindService, its
 * TransferActivity answered), the game's settings, the game server and the game-center API
 * stand-ins, and a listener that keeps every result that reaches UniListenerManager.
 */
package com.melvetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.meizu.gamecenter.api.GameCenterApiStub;
import com.meizu.gamecenter.service.AccountAuthServiceStub;
import com.meizu.gamecenter.service.GameBarServiceStub;
import com.melvetro.server.GameServerStub;
import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * One host per test run: constructing it starts the API server, installs the service package,
 * registers the binders, fills the game's settings and sets the listener, so build it before
 * calling the SDK.
 */
public final class GameHost {
	public static final String SERVICE = "com.meizu.gamecenter.service";
	public static final String APP_ID = "3141592";
	public static final String APP_KEY = "k-26535897";

	/**
	 * Static so the game server starts once per JVM and is shared by every host; its port comes
	 * from LOGIN_URL.
	 */
	private static GameServerStub gameServer;

	public final Application app = RuntimeEnvironment.getApplication();
	public final Activity activity;
	public final AccountAuthServiceStub account;
	public final GameBarServiceStub gameBar = new GameBarServiceStub();
	public final GameCenterApiStub api;
	/**
	 * Every listener result as "kind code msg"; the listener and last lock the list while adding
	 * and scanning.
	 */
	public final List<String> results = new ArrayList<String>();

	public GameHost(int serviceVersion) throws Exception {
		this(serviceVersion, new AccountAuthServiceStub());
	}

	public GameHost(int serviceVersion, AccountAuthServiceStub account) throws Exception {
		this.account = account;
		if (gameServer == null) {
			// The greedy regex keeps the digits after the last colon that is followed by digits
			// and a slash, so a URL ending in :8080/login gives 8080; a URL without such a port is
			// left unchanged and parseInt throws NumberFormatException.
			gameServer = GameServerStub.start(Integer.parseInt(
					UniSdkStaticContent.LOGIN_URL.replaceAll(".*:(\\d+)/.*", "$1")));
		}
		api = GameCenterApiStub.start();
		// A version of 0 or less leaves the service package uninstalled, for runs that start
		// without the service.
		if (serviceVersion > 0) {
			installService(serviceVersion);
		}
		// bindService with either action and the service package gets these binders, so the SDK
		// talks to the stubs in this process.
		serve("com.meizu.account.auth.service", account);
		serve("com.meizu.gamecenter.gamebar.service", gameBar);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoginSdkConfig.getInstance().getMap().put("appid", APP_ID);
		LoginSdkConfig.getInstance().getMap().put("appKey", APP_KEY);
		PlatformConfig.getInstance().setData(UniSdkStaticContent.GAME_ID_KEY, "7");
		PlatformConfig.getInstance().setData(UniSdkStaticContent.CHANNEL_ID_KEY, "12");
		// Each result is stored as kind, code and message separated by spaces, the form last(kind)
		// matches on, and echoed to the console.
		UniListenerManager.getInstance().setListener((kind, msg, code) -> {
			synchronized (results) {
				results.add(kind + " " + code + " " + msg);
			}
			System.out.println("[host] " + kind + " result: code=" + code + " msg=" + msg);
		});
	}

	public GameServerStub gameServer() {
		return gameServer;
	}

	public void installService(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = SERVICE;
		info.versionCode = versionCode;
		// Splits the code by thousands into major.minor.patch: 4008005 gives 4.8.5 and 4009000
		// gives 4.9.0.
		info.versionName = versionCode / 1000000 + "." + versionCode / 1000 % 1000 + "." + versionCode % 1000;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = SERVICE;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void serve(String action, android.os.IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(action).setPackage(SERVICE), new ComponentName(SERVICE, action), binder);
	}

	/**
	 * Runs the main looper and answers the service app's activities until done holds.
	 */
	public void runUntil(BooleanSupplier done) throws Exception {
		// A 20-second deadline; the AssertionError carries every result so far, which shows the
		// step that stalled.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; results so far: " + results);
			}
			// Each pass runs the main looper's pending tasks, then answers every activity started
			// meanwhile, then sleeps 5 ms so background threads can progress before the condition
			// is checked again.
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				onStarted(started);
			}
			Thread.sleep(5);
		}
		// One more idle after the condition holds, so tasks posted alongside the awaited result
		// run before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The service app's TransferActivity and RetryTransferActivity. */
	private void onStarted(Intent intent) throws Exception {
		ComponentName component = intent.getComponent();
		// An implicit intent, or one for another package such as the package installer, is kept
		// for the test instead of being answered.
		if (component == null || !SERVICE.equals(component.getPackageName())) {
			startedElsewhere.add(intent);
			return;
		}
		transfers++;
		// An intent carrying binder_response goes to the account stub; any other service-app
		// activity is answered with the service's run broadcast.
		if (intent.hasExtra("binder_response")) {
			account.onTransfer(intent);
		} else {
			app.sendBroadcast(new Intent("com.meizu.gamecenter.service.run"));
		}
	}

	/** How many times the service app's activities were started. */
	public int transfers;

	/** Intents started for anything but the service app, e.g. the package installer. */
	public final List<Intent> startedElsewhere = new ArrayList<Intent>();

	public String last(String kind) {
		synchronized (results) {
			// Scans newest first and returns the whole entry, or null when none matches; matching
			// kind plus a space keeps pay from matching a kind such as payment.
			for (int i = results.size() - 1; i >= 0; i--) {
				if (results.get(i).startsWith(kind + " ")) {
					return results.get(i);
				}
			}
		}
		return null;
	}
}
