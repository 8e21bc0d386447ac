/*
 * Checks the game bar link both ways: FlymeToUniSdkImpl calls reach the fake GameBarServiceStub,
 * whose per-package State records shown, gravity, response and the pause bundle, and calls from
 * the service reach the game activity. Each test starts with init on service 4008005. Service-side
 * calls run on their own thread while the main looper is pumped, because the work they trigger is
 * run on the main thread.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.meizu.gamecenter.service.GameBarServiceStub;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.utils.AccountStore;
import com.melvetro.example.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameBarJobTest {
	private final FlymeToUniSdkImpl sdk = FlymeToUniSdkImpl.getInstance();
	private GameHost host;
	private String pkg;

	@Before
	public void start() throws Exception {
		host = new GameHost(4008005);
		pkg = host.activity.getPackageName();
		sdk.init(host.activity);
	}

	/**
	 * The state the fake keeps for this game's package.
	 */
	private GameBarServiceStub.State bar() {
		return host.gameBar.state(pkg);
	}

	@Test
	public void floatButtonShowsAndHidesGameBar() throws Exception {
		sdk.showFloatBtn();
		host.runUntil(() -> bar().shown);
		sdk.hideFloatBtn();
		host.runUntil(() -> !bar().shown);
	}

	@Test
	public void lifecycleReachesGameBar() throws Exception {
		// An account in the store puts its uid into the pause bundle; it is cleared before the
		// assertions so that later tests do not see it.
		AccountStore.getInstance().setAccountInfo(new MzAccountInfo("ann", "uid-9", "s"));
		sdk.onCreateGame(host.activity);
		host.runUntil(() -> bar().gravity == 1);
		// Taken before resume, so the key_resume_time stamped on resume can be checked as no
		// earlier.
		long before = System.currentTimeMillis();
		sdk.onResumeGame(host.activity);
		// Resume hands the service the response object it uses to call back.
		host.runUntil(() -> bar().response != null);
		sdk.onPauseGame(host.activity);
		host.runUntil(() -> bar().paused != null);
		AccountStore.getInstance().setAccountInfo(null);

		Bundle paused = bar().paused;
		assertEquals("uid-9", paused.getString("accountUid"));
		assertEquals(GameHost.APP_ID, paused.getString("appid"));
		assertTrue(paused.getLong("key_resume_time") >= before);
	}

	@Test
	public void serviceRequestsReachGame() throws Exception {
		// Resume first, so the service holds a response to call.
		sdk.onResumeGame(host.activity);
		host.runUntil(() -> bar().response != null);
		View decor = host.activity.getWindow().getDecorView();
		// The low-profile visibility and the fullscreen window flag must be copied into the
		// started intent as systemUiVisibility and bFullScreen.
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		host.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle request = new Bundle();
		// The page to open is sent to the game as a Parcelable intent inside the request bundle.
		request.putParcelable("intentBackgroud", new Intent("gamebar.PAGE").putExtra("page", 2));
		onServiceThread(() -> host.gameBar.startIntent(pkg, request));
		Intent started = shadowOf(host.app).getNextStartedActivity();
		assertEquals("gamebar.PAGE", started.getAction());
		assertEquals(2, started.getIntExtra("page", 0));
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, started.getIntExtra("systemUiVisibility", 0));
		assertTrue(started.getBooleanExtra("bFullScreen", false));

		// Visibility is read on the service thread right after takeSnapshot, and by then the
		// navigation bar must be hidden.
		int[] seen = new int[1];
		onServiceThread(() -> {
			host.gameBar.takeSnapshot(pkg);
			seen[0] = decor.getSystemUiVisibility();
		});
		assertTrue((seen[0] & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

		// With key_exit_game 1, the same startIntent finishes the activity and kills the process.
		request.putInt("key_exit_game", 1);
		onServiceThread(() -> host.gameBar.startIntent(pkg, request));
		assertTrue(host.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Like Runnable but allowed to throw, so binder calls that declare checked exceptions can be
	 * passed in.
	 */
	interface Call {
		void run() throws Exception;
	}

	/** A binder call from the service: off the main thread, while the main looper runs. */
	private void onServiceThread(Call call) throws Exception {
		// Holds the thread's exception so that it is rethrown on the test thread.
		Exception[] failed = new Exception[1];
		Thread thread = new Thread(() -> {
			try {
				call.run();
			} catch (Exception e) {
				failed[0] = e;
			}
		});
		thread.start();
		// Idling the main looper while waiting lets work the call posts there run; the 5 ms join
		// keeps the loop turning, where a blocking join would hold the looper still.
		while (thread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			thread.join(5);
		}
		// One last idle runs anything posted just before the thread ended.
		shadowOf(Looper.getMainLooper()).idle();
		if (failed[0] != null) {
			throw failed[0];
		}
	}
}
