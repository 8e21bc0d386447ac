/*
 * Counts install calls in one shared one-element array across two anonymous RetryTask subclasses,
 * so the second count includes the first.
 */
package com.meizu.gamesdk.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** retryInstall stops at the first install that succeeds, and gives up after three that throw. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {
	@Test
	public void retryInstallReportsWhetherAnInstallSucceeded() {
		int[] installs = {0};
		assertTrue(new PluginInstaller.RetryTask() {
			protected void install() {
				installs[0]++;
			}
		}.retryInstall());
		assertEquals(1, installs[0]);

		assertFalse(new PluginInstaller.RetryTask() {
			protected void install() {
				installs[0]++;
				throw new IllegalStateException("no space left");
			}
		}.retryInstall());
		// The count was already 1, and the failing task ran install three times, so it ends at 4.
		assertEquals(4, installs[0]);
	}
}
