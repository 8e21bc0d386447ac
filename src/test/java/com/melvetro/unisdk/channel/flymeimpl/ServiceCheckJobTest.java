/*
 * Exercises the check run before login when the game center service is missing or old: the
 * GameService APK bundled in the game's assets is installed, or an update published on
 * GameCenterApiStub is offered and downloaded. start builds the host for a service version, can
 * write a fake game APK whose bundled service is 70000 seeded random bytes, sets whether
 * unknown-source installs are allowed, and calls init. Helpers wait for a new dialog or for an
 * intent started outside the app, and reset clears static state that outlives each test.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.melvetro.example.GameHost;
import com.meizu.gamecenter.api.GameCenterApiStub;
import com.meizu.gamesdk.account.task.GameCenterUpdater;
import com.meizu.gamesdk.account.task.SdkSettings;
import com.meizu.gamesdk.http.filetransfer.CancelException;
import com.meizu.gamesdk.install.ApkInstaller;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The service check before login, from the program's start, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCheckJobTest {
	private final List<Integer> codes = new ArrayList<Integer>();
	private final byte[] apk = new byte[70000];
	private GameHost host;
	/**
	 * The dialog last returned by dialog(), so the next wait needs a different one.
	 */
	private AlertDialog seen;
	/**
	 * Set by installed() so tests can check where the APK was written.
	 */
	private File installedFile;

	private void start(int service, boolean bundled, boolean canInstall) throws Exception {
		host = new GameHost(service);
		// Seed 7 fills the bytes the same way on every start, so the installed copy can be
		// compared byte for byte.
		new Random(7).nextBytes(apk);
		if (bundled) {
			File zip = new File(host.app.getCacheDir(), "game.apk");
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				out.putNextEntry(new ZipEntry("assets/GameService_v4.9.0.apk"));
				out.write(apk);
			}
			// Pointing sourceDir at the zip makes the SDK read the bundled asset from it.
			RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = zip.getPath();
		}
		// When installs are not allowed, the SDK first sends the player to the unknown-sources
		// settings.
		shadowOf(host.app.getPackageManager()).setCanRequestPackageInstalls(canInstall);
		FlymeToUniSdkImpl.getInstance().init(host.activity);
	}

	private void login() {
		MzGameCenterPlatform.login(host.activity, (code, account, msg) -> codes.add(code));
	}

	/** Waits for a new dialog other than a progress dialog. */
	private AlertDialog dialog() throws Exception {
		host.runUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Progress dialogs shown during a download are skipped.
			return d != null && d != seen && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return seen = ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent started(String action) throws Exception {
		host.runUntil(() -> host.startedElsewhere.stream().anyMatch(i -> action.equals(i.getAction())));
		Intent intent = host.startedElsewhere.stream().filter(i -> action.equals(i.getAction())).findFirst().get();
		// Removed so that a later call with the same action waits for a new intent.
		host.startedElsewhere.remove(intent);
		return intent;
	}

	/** The APK the package installer is asked to install; checks the intent on the way. */
	private byte[] installed() throws Exception {
		Intent install = started(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The data URI's path is the file on disk that the installer is given.
		installedFile = new File(install.getData().getPath());
		return Files.readAllBytes(installedFile.toPath());
	}

	/** The login listener gets code 2, and the service is never asked to log in. */
	private void cancelled() throws Exception {
		host.runUntil(() -> !codes.isEmpty());
		assertEquals("[2]", codes.toString());
		assertNull(host.account.last("login"));
	}

	/** Leaves no published update, short body or copied APK to the tests after these. */
	@After
	public void reset() {
		// These are static and survive between tests in the same JVM.
		GameCenterUpdater.pendingApkPath = null;
		GameCenterApiStub.start().publish(0, null, null);
		GameCenterApiStub.start().setShortBody(false);
	}

	@Test
	public void noServiceInstallsTheBundledApkAfterPermissionOrCancels() throws Exception {
		// No service, a bundled APK, installs not allowed: confirming the dialog opens the
		// unknown-sources settings screen.
		start(0, true, false);
		login();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
		// The settings result reaches the fragment tagged unknown_source as request 10000 with
		// RESULT_OK, which lets the install go on.
		host.activity.getFragmentManager().findFragmentByTag("unknown_source")
				.onActivityResult(10000, Activity.RESULT_OK, null);
		assertArrayEquals(apk, installed());
		assertEquals(new File(GameCenterUpdater.pendingApkPath), installedFile);
		// The APK is copied under InstallCache and keeps its asset name.
		assertTrue(installedFile.getPath().endsWith("InstallCache/GameService_v4.9.0.apk"));

		login();
		// Declining the dialog cancels the login with code 2.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		cancelled();
	}

	@Test
	public void service4001002OlderThanBundledGets102AndInstall() throws Exception {
		// Service 4001002 with a bundled v4.9.0: login answers 102 at once, and the bundled APK is
		// then installed.
		start(4001002, true, true);
		login();
		assertEquals("[102]", codes.toString());
		assertArrayEquals(apk, installed());
	}

	@Test
	public void noBundledApkDownloadsTheUpdateOrReportsAShortBody() throws Exception {
		start(0, false, true);
		// With no bundled APK the update comes from the api, and its HTML description is shown as
		// plain text.
		host.api.publish(4009000, "<b>4.9</b> faster sign-in", apk);
		login();
		AlertDialog offer = dialog();
		assertEquals("4.9 faster sign-in", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertArrayEquals(apk, installed());
		// Downloads are written to SdkSettings.updatePath rather than to InstallCache.
		assertEquals(new File(SdkSettings.updatePath), installedFile);

		// A short body makes the download fail, shown as 下载出错; confirming that dialog cancels the
		// login.
		host.api.setShortBody(true);
		login();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog failure = dialog();
		assertEquals("下载出错", shadowOf(failure).getMessage().toString());
		failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		cancelled();
	}

	@Test
	public void compareVersionsOrdersNumericParts() {
		// Parts compare as numbers, so 10 beats 9, and a missing part counts as 0, so 4.9 equals
		// 4.9.0 and is less than 4.9.1.
		assertTrue(GameCenterUpdater.compareVersions("4.10.0", "4.9.0") > 0);
		assertTrue(GameCenterUpdater.compareVersions("4.9", "4.9.1") < 0);
		assertEquals(0, GameCenterUpdater.compareVersions("4.9", "4.9.0"));
		assertTrue(GameCenterUpdater.compareVersions("4.9.0", "4.8.99") > 0);
	}

	@Test
	public void downloadIsFalseOnAShortBodyAndThrowsOnceCancelled() throws Exception {
		GameCenterApiStub api = GameCenterApiStub.start();
		api.publish(7, "", apk);
		api.setShortBody(true);
		String url = "https://api.gamecenter.example/download/service-7.apk";
		String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "s.apk").getPath();
		// On a short body download returns false instead of throwing.
		assertFalse(new ApkInstaller(url, path).download());

		ApkInstaller cancelled = new ApkInstaller(url, path);
		// Cancelling before the download starts makes it throw CancelException.
		cancelled.cancel();
		assertThrows(CancelException.class, cancelled::download);
	}
}
