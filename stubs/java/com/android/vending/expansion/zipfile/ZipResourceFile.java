/*
 * Stand-in for the Play expansion zip library, which no registry serves, over java.util.zip. A
 * later file (the patch) overrides the entries of an earlier one (the main file).
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	public static final class ZipEntryRO {
		public final String mFileName;
		public final long mCompressedLength;
		public final long mUncompressedLength;
		public final long mCRC32; // -1 if unknown
		private final String mZipFileName;

		ZipEntryRO(String zipFileName, ZipEntry entry) {
			mZipFileName = zipFileName;
			mFileName = entry.getName();
			mCompressedLength = entry.getCompressedSize();
			mUncompressedLength = entry.getSize();
			mCRC32 = entry.getCrc();
		}

		public String getZipFileName() {
			return mZipFileName;
		}
	}

	private final List<ZipFile> mZipFiles = new ArrayList<ZipFile>();

	public ZipResourceFile(String... zipFileNames) throws IOException {
		for (String name : zipFileNames) {
			mZipFiles.add(new ZipFile(name));
		}
	}

	public ZipEntryRO[] getAllEntries() {
		Map<String, ZipEntryRO> entries = new LinkedHashMap<String, ZipEntryRO>();
		for (ZipFile zip : mZipFiles) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				entries.put(entry.getName(), new ZipEntryRO(zip.getName(), entry));
			}
		}
		return entries.values().toArray(new ZipEntryRO[0]);
	}

	/** The entry's contents, or null if no file holds it. */
	public InputStream getInputStream(String assetPath) throws IOException {
		for (int i = mZipFiles.size() - 1; i >= 0; i--) {
			ZipEntry entry = mZipFiles.get(i).getEntry(assetPath);
			if (entry != null) {
				return mZipFiles.get(i).getInputStream(entry);
			}
		}
		return null;
	}
}
