/*
 * The start: a game calls the channel through FlymeToUniSdkImpl as the host does, under
 * Robolectric, and each result that reaches UniListenerManager is printed. Run it with
 * `mvn -q test-compile exec:exec`: it runs in a JVM of its own, as a confirmed exit ends the process.
 */
package com.melvetro.example;

import com.melvetro.unisdk.channel.flymeimpl.FlymeToUniSdkImpl;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Example.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void game() throws Exception {
		GameHost host = new GameHost(4008005);
		FlymeToUniSdkImpl sdk = FlymeToUniSdkImpl.getInstance();

		sdk.init(host.activity);
		host.runUntil(() -> host.account.last("init") != null);
		System.out.println("[game] service init got appid " + host.account.last("init").getString("appid"));
	}
}
