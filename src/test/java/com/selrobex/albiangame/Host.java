package com.selrobex.albiangame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.Helpers;
import com.selrobex.nativeside.NativeSide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part that a device does and Robolectric doesn't: AlbianDownloaderService can be bound
 * and runs when it is started, and the main looper and background work run.
 */
class Host {
	private static ServiceController<AlbianDownloaderService> service;

	/** Where the game looks for its main expansion file (version 15, as in Albian.xAPKS). */
	static String obbPath() {
		Application app = RuntimeEnvironment.getApplication();
		return Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 15));
	}

	/** Launches Albian through its lifecycle, as the launcher does; a service it starts runs then. */
	static ActivityController<Albian> start() {
		NativeSide.calls.clear();
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(AlbianDownloaderService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AlbianDownloaderService.class), service.get().onBind(null));
		ActivityController<Albian> albian = Robolectric.buildActivity(Albian.class).create();
		runStartedServices();
		albian.start().postCreate(null).resume().visible();
		// Robolectric lists a bound service as started too; binding does not start it.
		shadowOf(app).clearStartedServices();
		shadowOf(Looper.getMainLooper()).idle();
		return albian;
	}

	/** Runs the service for each start that was asked for, then the main looper. */
	static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			service.withIntent(intent).startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and waits for background work until a line starting so reached the native side. */
	static String await(String prefix) throws InterruptedException {
		for (int i = 0; i < 6000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (NativeSide.calls) {
				for (String line : NativeSide.calls) {
					if (line.startsWith(prefix)) {
						return line;
					}
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no '" + prefix + "' in " + NativeSide.calls);
	}
}
