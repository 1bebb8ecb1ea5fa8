package com.selrobex.albiangame;

import com.selrobex.nativeside.NativeSide;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README): launches Albian as the launcher does, prints the log, and once the
 * expansion check has reported, every line that reached the native side. -Dobb=<zip> first copies
 * that file to where the game looks for its main expansion file.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		String obb = System.getProperty("obb");
		if (obb != null) {
			File target = new File(Host.obbPath());
			target.getParentFile().mkdirs();
			Files.copy(new File(obb).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Host.start();
		Host.await("stageChange ");
		System.out.println("== reached the native side:");
		for (String line : NativeSide.calls) {
			System.out.println(line);
		}
	}
}
