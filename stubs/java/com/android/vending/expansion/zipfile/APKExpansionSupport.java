/* Stand-in for the Play expansion zip library, which no registry serves. */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {
	/** The main and patch files of these versions (0: none) that are on the device, as one zip. */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
			throws IOException {
		List<String> paths = new ArrayList<String>();
		int[] versions = { mainVersion, patchVersion };
		for (int i = 0; i < versions.length; i++) {
			if (versions[i] > 0) {
				String path = Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, i == 0, versions[i]));
				if (new File(path).isFile()) {
					paths.add(path);
				}
			}
		}
		return new ZipResourceFile(paths.toArray(new String[0]));
	}
}
