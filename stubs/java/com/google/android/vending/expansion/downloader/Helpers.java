/*
 * Stand-in for the Play expansion downloader library, which no registry serves: where expansion
 * files are named and kept on the device.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
	/** main.<version>.<package>.obb, or patch.<version>.<package>.obb. */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** <external storage>/Android/obb/<package>/<fileName>. */
	public static String generateSaveFileName(Context c, String fileName) {
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName() + "/" + fileName;
	}

	/** True only for a file of exactly fileSize bytes; a file of another size may be deleted. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}
}
