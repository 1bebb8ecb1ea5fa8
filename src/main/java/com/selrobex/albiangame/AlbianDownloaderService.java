package com.selrobex.albiangame;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the expansion files. The licence check uses the app's public key and salt; a stopped
 * download is restarted by AlbianAlarmReceiver.
 */
public class AlbianDownloaderService extends DownloaderService {
	private static final String BASE64_PUBLIC_KEY = "YOUR_LVL_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] { 7, -31, 64, 12, -99, 3, 58, -7, 120, -64, 21, 9, -45, 88, 2, -13, 37, -80, 16, 5 };

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return AlbianAlarmReceiver.class.getName();
	}
}
