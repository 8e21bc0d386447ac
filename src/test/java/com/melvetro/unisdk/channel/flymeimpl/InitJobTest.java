/*
 * Calls init once on service 4008005 and checks all three results: the init bundle sent to the
 * fake account service carries appid, appkey and package name, AccountStore holds the app config,
 * and the host receives the init success callback.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.melvetro.example.GameHost;
import com.meizu.gamesdk.utils.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
	@Test
	public void initReachesServiceStoreAndHost() throws Exception {
		GameHost host = new GameHost(4008005);
		FlymeToUniSdkImpl.getInstance().init(host.activity);
		host.runUntil(() -> host.account.last("init") != null);

		Bundle sent = host.account.last("init");
		assertEquals(GameHost.APP_ID, sent.getString("appid"));
		assertEquals(GameHost.APP_KEY, sent.getString("appkey"));
		assertEquals(host.activity.getPackageName(), sent.getString("packageName"));
		assertEquals(GameHost.APP_ID, AccountStore.getInstance().getAppConfig().getAppId());
		assertEquals("init 0 flyme init success", host.last("init"));
	}
}
