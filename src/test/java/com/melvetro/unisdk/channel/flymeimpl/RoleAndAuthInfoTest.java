/*
 * Covers role reporting and the authentication lookup. loggedIn builds a fresh GameHost, signs in
 * the given uid and completes a UniSdk login. On service 4008000 role data goes to the service as
 * an event bundle; on 4007000 it goes to the fake web api, stored per uid. Uploads that fail are
 * kept in RoleInfoStore and sent again on the next login.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.meizu.gamesdk.controller.RoleInfoStore;
import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.common.exception.ParamsException;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.melvetro.example.GameHost;
import com.melvetro.server.GameServerStub;
import com.melvetro.unisdk.data.UniGameData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleAndAuthInfoTest {
	private final FlymeToUniSdkImpl sdk = FlymeToUniSdkImpl.getInstance();
	private final List<String> answers = new ArrayList<String>();

	/**
	 * Every call makes a new host, so one test can compare two service versions; distinct uids
	 * keep their api roles apart.
	 */
	private GameHost loggedIn(int version, String uid) throws Exception {
		GameHost host = new GameHost(version);
		host.account.signIn("player", uid);
		sdk.init(host.activity);
		sdk.login(null);
		host.runUntil(() -> host.last("login") != null);
		return host;
	}

	/**
	 * A role bundle in the shape submitRoleInfo takes, holding only id and name.
	 */
	private static Bundle role(String id, String name) {
		Bundle role = new Bundle();
		role.putString("roleId", id);
		role.putString("roleName", name);
		return role;
	}

	@Test
	public void roleEventsReachTheServiceOrTheApi() throws Exception {
		UniGameData role = new UniGameData();
		role.setRoleId("r-1");
		role.setRoleName("Hero");
		role.setRoleLevel("3");
		GameHost host = loggedIn(4008000, "20001");
		// On 4008000 the create-role event goes to the service, not to the api.
		sdk.onCreatRoleEvent(role);
		host.runUntil(() -> host.account.last("event") != null);
		Bundle sent = host.account.last("event");
		assertEquals(3002, sent.getInt("type"));
		assertEquals("Hero", sent.getBundle("key_bundle_submit_role_info").getString("roleName"));

		GameHost old = loggedIn(4007000, "20002");
		// On 4007000 the level-up goes to the api instead, together with the appid.
		sdk.onLevelUpEvent(role);
		old.runUntil(() -> old.api.roles("20002").size() == 1);
		assertEquals("3", old.api.roles("20002").get(0).get("roleLevel"));
		assertEquals(GameHost.APP_ID, old.api.roles("20002").get(0).get("appid"));
	}

	@Test
	public void submitRoleInfoChecksParamsAndKeepsFailedUploads() throws Exception {
		GameHost host = loggedIn(4007000, "20003");
		// A null bundle, an empty roleId and a null roleName must each throw ParamsException.
		for (Bundle bad : new Bundle[] {null, role("", "Hero"), role("r-1", null)}) {
			try {
				MzGameCenterPlatform.submitRoleInfo(host.activity, bad);
				// Reached only when no exception was thrown.
				throw new AssertionError("accepted " + bad);
			} catch (ParamsException expected) {
			}
		}

		// A failing upload leaves the params in RoleInfoStore; the next login sends them, and the
		// store then empties.
		host.api.setRoleUploadFailing(true);
		MzGameCenterPlatform.submitRoleInfo(host.activity, role("r-2", "Mage"));
		host.runUntil(() -> !RoleInfoStore.getStoredParams(host.app).isEmpty());
		host.api.setRoleUploadFailing(false);
		sdk.login(null);
		host.runUntil(() -> host.api.roles("20003").size() == 1);
		assertEquals("Mage", host.api.roles("20003").get(0).get("roleName"));
		host.runUntil(() -> RoleInfoStore.getStoredParams(host.app).isEmpty());

		GameHost current = loggedIn(4008000, "20004");
		// On 4008000 a failing service event falls back to the api upload.
		current.account.setEventTrackFailing(true);
		MzGameCenterPlatform.submitRoleInfo(current.activity, role("r-3", "Rogue"));
		current.runUntil(() -> current.api.roles("20004").size() == 1);
		assertEquals("r-3", current.api.roles("20004").get(0).get("roleId"));
	}

	@Test
	public void authenticationInfoFollowsTheCertification() throws Exception {
		GameHost host = new GameHost(4008005);
		// Uid 20005 is certified at age 17, 20006 is not certified, and 20007 gets a token the
		// fake server rejects.
		host.api.certify("20005", 17);
		MzGetAuthInfoListener listener = new MzGetAuthInfoListener() {
			@Override
			public void success(int status, int age) {
				answers.add("success " + status + " " + age);
			}

			@Override
			public void fail(int code, String message) {
				answers.add("fail " + code);
			}
		};
		for (String uid : new String[] {"20005", "20006", "20007"}) {
			String token = uid.equals("20007") ? "forged" : GameServerStub.tokenFor(uid);
			MzGameCenterPlatform.getMzAuthenticationInfo(host.activity, GameHost.APP_ID, new MzAccountInfo("p", uid, token), listener);
			// Waits for exactly one more answer before the next uid, so answers keep loop order.
			int expected = answers.size() + 1;
			host.runUntil(() -> answers.size() == expected);
		}
		// A null account answers fail 3 at once, with no wait.
		MzGameCenterPlatform.getMzAuthenticationInfo(host.activity, GameHost.APP_ID, null, listener);
		// In order: certified at 17, not certified, rejected token, null account.
		assertEquals("[success 1 17, success 0 0, fail 110001, fail 3]", answers.toString());
	}
}
