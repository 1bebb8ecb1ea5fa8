/*
 * Robolectric tests that launch Albian through Host.start, then check the strings recorded in
 * NativeSide.calls and the lines logged through ShadowLog. Host.start clears NativeSide.calls, so
 * a test that checks a later step clears it again just before that step. writeObb must run before
 * Host.start for the launch to see the zip. send pushes a downloader message through the
 * activity's client messenger and runs the main looper. Validation results are awaited with
 * Host.await.
 */
package com.selrobex.albiangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.selrobex.nativeside.NativeSide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlbianTest {
	/**
	 * Validation tests pad the file to this size: a file of exactly this size is validated with no
	 * service start asked for, while an unpadded one gets the download service run.
	 */
	private static final long OBB_SIZE = 178536001L;
	/** A 1x1 PNG. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4YGAAAALUASE6aDcJAAAAAElFTkSuQmCC";

	/** A zip with one stored entry, padded so that the whole file is size bytes long (0: unpadded). */
	private static void writeObb(String entryName, byte[] head, long size) throws Exception {
		File file = new File(Host.obbPath());
		file.getParentFile().mkdirs();
		// The padded entry holds what the zip's overhead leaves: a 30-byte local header and a
		// 46-byte central header, each followed by the name, plus a 22-byte end record; for
		// data.bin that is 178536001 - 98 - 16 = 178535887 bytes.
		long length = size == 0 ? head.length : size - 98 - 2 * entryName.length();
		byte[] buf = new byte[1 << 20];
		// A stored entry needs its CRC and size before putNextEntry, so this first pass feeds head
		// and the zero padding to the CRC, and the write below repeats the same chunks.
		CRC32 crc = new CRC32();
		crc.update(head);
		for (long left = length - head.length; left > 0; left -= buf.length) {
			crc.update(buf, 0, (int) Math.min(left, buf.length));
		}
		ZipEntry entry = new ZipEntry(entryName);
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(length);
		entry.setCrc(crc.getValue());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(entry);
			zip.write(head);
			for (long left = length - head.length; left > 0; left -= buf.length) {
				zip.write(buf, 0, (int) Math.min(left, buf.length));
			}
		}
		// Checks the overhead arithmetic above; with size 0 it compares the file with itself.
		assertEquals(size == 0 ? file.length() : size, file.length());
	}

	private static void send(Albian albian, int what, int arg1, Object obj) throws Exception {
		// Runs the main looper after sending so the activity's handler has acted before the caller
		// asserts.
		albian.mDownloaderClientStub.getMessenger().send(Message.obtain(null, what, arg1, 0, obj));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String msg) {
		// Only an exact match of the whole message counts.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startConfiguresTheGameAndTellsTheNativeSideTheObbPath() {
		Albian albian = Host.start().get();
		assertSame(albian, Albian.getMe());
		assertEquals(Host.obbPath(), Albian.getObbPath());
		// Host.start cleared the calls before launching, so the expansion path must be the very
		// first native call.
		assertEquals("setAPKExpansionPath " + Host.obbPath(), NativeSide.calls.get(0));
		assertTrue(logged("CrossPromotion", "initialize YOUR_CROSSPROMOTION_APP_ID"));
		assertTrue(logged("PlayHaven", "configured with token YOUR_PLAYHAVEN_TOKEN and secret YOUR_PLAYHAVEN_SECRET"));
		assertTrue(logged("PurchaseManagerAmazon", "configure"));
	}

	@Test
	public void withoutObbTheDownloadServiceRunsAndReportsUnlicensedThenSetsARetryAlarm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.start();
		// No zip was written, so the game binds the download service, and the failed licence check
		// reaches the native side by its state name.
		assertFalse(Albian.expansionFilesDelivered());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertTrue(NativeSide.calls.contains("stageChange STATE_FAILED_UNLICENSED"));
		AlarmManager am = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
		// The retry alarm names AlbianAlarmReceiver, the class AlbianDownloaderService gives in
		// getAlarmReceiverClassName.
		PendingIntent alarm = shadowOf(am).getNextScheduledAlarm().operation;
		assertEquals(AlbianAlarmReceiver.class.getName(), shadowOf(alarm).getSavedIntent().getComponent().getClassName());

		// The alarm's broadcast starts the service again.
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(AlbianDownloaderService.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void eachDownloadStateReachesTheNativeSideAsItsOwnName() throws Exception {
		Albian albian = Host.start().get();
		// Each public field of IDownloaderClient is sent as a state number and must come back as
		// its own field name.
		for (Field state : IDownloaderClient.class.getFields()) {
			if (state.getName().equals("STATE_COMPLETED")) {
				continue; // it also starts the validation: see the validation tests
			}
			NativeSide.calls.clear();
			send(albian, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state.getInt(null), null);
			assertEquals(Arrays.asList("stageChange " + state.getName()), NativeSide.calls);
		}
		NativeSide.calls.clear();
		// 0 is no state's value here, so it comes back as undef state.
		send(albian, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, 0, null);
		assertEquals(Arrays.asList("stageChange undef state"), NativeSide.calls);
	}

	@Test
	public void downloadProgressReachesTheNativeSideAsAFraction() throws Exception {
		Albian albian = Host.start().get();
		NativeSide.calls.clear();
		// Total 178536000 and progress 178536001 / 2 = 89268000 by integer division give exactly
		// 0.5, logged as 50.0%.
		send(albian, DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS, 0, new DownloadProgressInfo(OBB_SIZE - 1, OBB_SIZE / 2, 0, 0));
		assertEquals(Arrays.asList("updateStage 0.5"), NativeSide.calls);
		assertTrue(logged("Albian", "onDownloadProgress50.0%"));
	}

	@Test
	public void anObbOfTheExactSizeIsValidatedEntryByEntry() throws Exception {
		writeObb("data.bin", new byte[] { 1, 2, 3 }, OBB_SIZE);
		Albian albian = Host.start().get();
		assertEquals("stageChange validationCompleted", Host.await("stageChange validation"));
		// A file of the exact size needs no download, so no service start was asked for.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// A changed byte no longer matches the entry's CRC, also when checked after a download.
		try (RandomAccessFile raf = new RandomAccessFile(Host.obbPath(), "rw")) {
			// A stored entry's data starts right after the 30-byte local header and its name, so
			// this turns head's first byte, 1, into 9.
			raf.seek(30 + "data.bin".length());
			raf.write(9);
		}
		// Cleared so that await cannot find the earlier validationCompleted line.
		NativeSide.calls.clear();
		// STATE_COMPLETED is reported and also starts a new validation of the file on disk.
		send(albian, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_COMPLETED, null);
		assertEquals("stageChange STATE_COMPLETED", NativeSide.calls.get(0));
		assertEquals("stageChange validation failed", Host.await("stageChange validation"));
	}

	@Test
	public void anObbOfAnotherSizeIsDownloadedAndFailsValidation() throws Exception {
		// An empty, unpadded zip is not of OBB_SIZE, so the launch runs the download service as in
		// the no-file test.
		writeObb("data.bin", new byte[0], 0);
		Albian albian = Host.start().get();
		assertTrue(NativeSide.calls.contains("stageChange STATE_FAILED_UNLICENSED"));
		send(albian, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_COMPLETED, null);
		assertEquals("stageChange validation failed", Host.await("stageChange validation"));
	}

	@Test
	public void setWallpaperReadsTheImageFromTheExpansionZip() throws Exception {
		// The entry has no assets/ prefix while setWallpaper is given one; the test expects
		// assets/img/a.png to find img/a.png.
		writeObb("img/a.png", Base64.getDecoder().decode(PNG), 0);
		Host.start();
		WallpaperManager wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		Albian.setWallpaper("assets/img/b.png");
		assertTrue(logged("Albian", "stream is null"));
		assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
		Albian.setWallpaper("assets/img/a.png");
		assertNotNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void helpersTheNativeGameCalls() {
		ActivityController<Albian> controller = Host.start();
		Albian albian = controller.get();
		Albian.openURL("http://localhost/albian");
		Intent view = shadowOf(albian).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/albian", view.getDataString());

		// Each call is followed by running the main looper, where the test expects the
		// keep-screen-on flag to be set or cleared.
		Albian.lockSleep();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((albian.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Albian.unlockSleep();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, albian.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		assertEquals("1.0", Albian.getBuildVersion());
		Albian.finishGame();
		assertTrue(albian.isFinishing());
	}

	@Test
	public void analyticsSessionFollowsStartAndStop() {
		ActivityController<Albian> controller = Host.start();
		assertTrue(logged("FlurryAgent", "session started, key YOUR_FLURRY_API_KEY"));
		FlurryX.setUserID("u1");
		FlurryX.setAge(30);
		FlurryX.logEvent("chapter_done");
		assertTrue(logged("FlurryAgent", "user id u1"));
		assertTrue(logged("FlurryAgent", "age 30"));
		assertTrue(logged("FlurryAgent", "event chapter_done"));
		// After stop the session is closed; a later event is still logged, marked as having no
		// session.
		controller.pause().stop();
		assertTrue(logged("FlurryAgent", "session ended"));
		FlurryX.logEvent("late");
		assertTrue(logged("FlurryAgent", "event late (no session open)"));
	}

	@Test
	public void crossPromotionSignalsReachTheNativeSide() {
		ActivityController<Albian> controller = Host.start();
		NativeSide.calls.clear();
		// The load fails here, and its signal reaches the native side once the main looper runs.
		GamePromotionX.loadGPN();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("nativeSendSignal gpn_interstitial_ad_did_fail"), NativeSide.calls);
		GamePromotionX.showGPN();
		assertTrue(logged("GamePromotionX", "CrossPromotion.showGPN error :("));

		GamePromotionX listener = new GamePromotionX();
		// The callbacks are called directly; their signals follow the failure signal at index 0.
		listener.onInterstitialAdReceive(null);
		listener.onInterstitialAdClose(null);
		assertEquals("nativeSendSignal gpn_interstitial_ad_received", NativeSide.calls.get(1));
		assertEquals("nativeSendSignal gpn_interstitial_ad_closed", NativeSide.calls.get(2));

		controller.pause().stop().destroy();
		// Cleared so that the error logged before destroy cannot satisfy the check below.
		ShadowLog.clear();
		GamePromotionX.showGPN();
		assertFalse(logged("GamePromotionX", "CrossPromotion.showGPN error :("));
	}
}
