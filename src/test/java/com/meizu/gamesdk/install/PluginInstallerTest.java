package com.meizu.gamesdk.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: retryInstall tries install three times, then gives up. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {
	@Test
	public void retryInstallCallsInstallThreeTimesAndReturnsFalse() {
		int[] installs = {0};
		assertFalse(new PluginInstaller.RetryTask() {
			protected void install() {
				installs[0]++;
			}
		}.retryInstall());
		assertEquals(3, installs[0]);
	}
}
