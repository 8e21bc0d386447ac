/*
 * Drives LoginController and the result-code helpers against a GameHost fake whose account service
 * is signed in. Each controller reports through a listener that appends "code uid" to answers, so
 * assertions compare strings such as "0 10086". The tests cover result bundle checks and retry,
 * refusing the game's own activity, dropping URI grant flags, and a failed bind falling back to
 * the transfer activity.
 */
package com.meizu.gamesdk.account.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.gamesdk.model.model.AppConfig;
import com.meizu.gamesdk.model.model.LoginResultCode;
import com.meizu.gamesdk.model.model.PayResultCode;
import com.meizu.gamesdk.utils.AccountStore;
import com.melvetro.example.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTaskTest {
	/**
	 * Shared by every controller made in a test; entries follow callback order, so index n is the
	 * n-th answer.
	 */
	private final List<String> answers = new ArrayList<String>();

	private LoginController login(GameHost host) {
		// A missing account is written as null, so a failure reads "101 null".
		return new LoginController(host.activity, (code, account, msg) -> answers.add(code + " " + (account == null ? null : account.getUid())),
				new AppConfig(GameHost.APP_ID, GameHost.APP_KEY));
	}

	@Test
	public void loginResultNeedsAllThreeKeysAndRetriesOnRequest() throws Exception {
		// 4008005 is the service version the fake reports.
		GameHost host = new GameHost(4008005);
		host.account.signIn("player", "10086");
		LoginController controller = login(host);
		Bundle result = new Bundle();
		result.putString("accountName", "player");
		result.putString("accountUid", "10086");
		result.putString("authToken", "t");
		// With all three keys present the answer is 0 with the uid, and the account is put into
		// AccountStore.
		controller.handleResult(result);
		assertEquals("0 10086", answers.get(0));
		assertEquals("10086", AccountStore.getInstance().getAccountInfo().getUid());

		// Dropping only accountName is enough for code 101 and for the stored account to be
		// cleared.
		result.remove("accountName");
		controller.handleResult(result);
		assertEquals("101 null", answers.get(1));
		assertNull(AccountStore.getInstance().getAccountInfo());

		Bundle retry = new Bundle();
		retry.putBoolean("retry", true);
		// A bundle holding only retry=true sends a new login request asynchronously, hence the
		// wait; that request carries login_request_type 1.
		controller.handleResult(retry);
		host.runUntil(() -> answers.size() == 3);
		assertEquals("0 10086", answers.get(2));
		assertEquals(1, host.account.last("login").getInt("login_request_type"));
	}

	@Test
	public void unknownCodesBecome101() {
		// Known codes pass through unchanged; LoginResultCode accepts 102 while PayResultCode maps
		// it to 101, and 6 is unknown for login.
		for (int code : new int[] {0, 2, 4, 100, 101, 102}) {
			assertEquals(code, LoginResultCode.fixCode(code));
		}
		for (int code : new int[] {0, 2, 100, 101}) {
			assertEquals(code, PayResultCode.fixCode(code));
		}
		assertEquals(101, LoginResultCode.fixCode(6));
		assertEquals(101, PayResultCode.fixCode(102));
	}

	@Test
	public void launchRefusesOwnPackageAndDropsUriGrants() throws Exception {
		GameHost host = new GameHost(4008005);
		LoginController controller = login(host);
		// An explicit intent for the host's own activity, registered so that it would resolve; the
		// controller must answer 100 and start nothing.
		Intent own = new Intent().setComponent(new ComponentName(host.activity, host.activity.getClass()));
		shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(own.getComponent());
		controller.launchActivity(own);
		host.runUntil(() -> answers.size() == 1);
		assertEquals("100 null", answers.get(0));
		assertNull(shadowOf(host.app).getNextStartedActivity());

		// Both URI grant flags must be stripped while FLAG_ACTIVITY_NEW_TASK is kept, so the
		// started intent's flags equal NEW_TASK alone.
		Intent other = new Intent().setComponent(new ComponentName("com.example.pay", "com.example.pay.Cashier"))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		controller.launchActivity(other);
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(host.app).getNextStartedActivity().getFlags());
	}

	@Test
	public void failedBindRetriesThroughRetryTransferActivityOnce() throws Exception {
		GameHost host = new GameHost(4002000);
		// With the auth service action unbindable, login ends in code 100 after two
		// transfer-activity starts.
		shadowOf(host.app).declareActionUnbindable("com.meizu.account.auth.service");
		login(host).start(1);
		host.runUntil(() -> answers.size() == 1);
		assertEquals("100 null", answers.get(0));
		assertEquals(2, host.transfers);
	}
}
