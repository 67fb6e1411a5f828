/*
 * Checks the update check the app runs at start against a local HTTPS server on port 443 serving a
 * temporary folder. start writes the update file and apk, then calls serve before starting the
 * app, so the server is up when the check runs. The tests accept or cancel the offer dialog, and
 * read the progress dialog, the installer intent, the toasts and updateInfo. Each test's server is
 * stopped after it by stop.
 */
package com.melsalia.doudizhu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.melsalia.server.UpdatePayServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The update check at start, against the stand-in server over HTTPS on port 443 (the tests run
 * as root; src/test/hosts points the update host at this machine, and the JVM trusts the
 * certificate of src/test/update.p12 alone).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The apk name is appended to this in the update file's url, so the download comes from the
	 * same server.
	 */
	static final String URL = "https://apkupdate.gamestudio.example/update/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;

	@After
	public void stop() {
		// Null when a test ends before serve ran.
		if (server != null)
			server.stop(0);
	}

	/** Starts the stand-in serving update/update28.xml made of the given version and url, then the app. */
	DoudizhuActivity start(int version, String apk) throws Exception {
		// The app fetches update/update28.xml. The apk written beside it is 9000 zero bytes, which
		// the first test compares and counts.
		File update = new File(folder.getRoot(), "update");
		update.mkdir();
		String xml = "<update><version>" + version + "</version><url>" + URL + apk + "</url>"
				+ "<message>2.9: new rooms</message><adversion_28>0</adversion_28></update>";
		Files.write(new File(update, "update28.xml").toPath(), xml.getBytes(UTF_8));
		Files.write(new File(update, "ddz29.apk").toPath(), new byte[9000]);
		serve();
		return Screens.start();
	}

	void serve() throws Exception {
		// HTTPS on 443 with the certificate from src/test/update.p12, the one the JVM trusts.
		server = UpdatePayServer.createHttps(443, folder.getRoot(), new File("src/test/update.p12"), "changeit".toCharArray());
		server.start();
	}

	AlertDialog dialog() {
		// The offer appears only once the check has finished, so the main looper is run until a
		// dialog exists.
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with an sdcard
		DoudizhuActivity activity = start(29, "ddz29.apk");
		AlertDialog offer = dialog();
		assertEquals("2.9: new rooms", shadowOf(offer).getMessage().toString());
		assertEquals(0, activity.gameEngine.adType);
		// The read default, 34, differs from the file's adversion_28 of 0, so a 0 here shows the
		// value was stored.
		assertEquals(0, activity.getSharedPreferences("doudizhu", Context.MODE_PRIVATE).getInt("adType", 34));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// Although the sdcard is mounted, the apk goes to the app's files directory.
		assertEquals(activity.getFilesDir().getAbsolutePath(), apk.getParent()); // not the shared sdcard
		assertArrayEquals(new byte[9000], Files.readAllBytes(apk.toPath()));
		Screens.waitFor(() -> !progress.isShowing());
		// Progress counts bytes, so it reads 9000 once the whole file has arrived.
		assertEquals(9000, progress.getProgress());
	}

	@Test
	public void cancelClosesTheOfferAndTheSameVersionMakesNone() throws Exception {
		DoudizhuActivity activity = start(29, "ddz29.apk");
		AlertDialog offer = dialog();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.waitFor(() -> !offer.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		server.stop(0);
		ShadowAlertDialog.reset();
		// The file now names version 28, so the check ends with updateInfo set and no offer.
		// Waiting for updateInfo first makes the absent dialog mean the check finished without
		// one.
		DoudizhuActivity same = start(28, "ddz29.apk");
		Screens.waitFor(() -> same.updateInfo != null);
		assertEquals(28, same.updateInfo.getVersion());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noServerOrABadAnswerShowsTheFailureToast() throws Exception {
		DoudizhuActivity activity = Screens.start();
		Screens.waitFor(() -> ShadowToast.showedToast("獲取服務器更新信息失敗"));

		// No update directory exists in the folder, so the server answers 404.
		ShadowToast.reset(); // a server without the update file answers 404
		serve();
		// The check runs again by hand, now against the running server.
		new NetworkCheckThread(activity).start();
		Screens.waitFor(() -> ShadowToast.showedToast("獲取服務器更新信息失敗"));
		assertNull(activity.updateInfo);
	}

	@Test
	public void aFailedDownloadShowsTheToastAndTheErrorDialog() throws Exception {
		// missing.apk was never written, so the download fails once the offer is accepted.
		DoudizhuActivity activity = start(29, "missing.apk");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> ShadowToast.showedToast("下載新版本失敗"));
		assertEquals("下载失败，去官方网站下载更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
