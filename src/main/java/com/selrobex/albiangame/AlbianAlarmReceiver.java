/*
 * Starts the expansion downloader service again when an alarm broadcast arrives, passing on the
 * received intent; if the package cannot be resolved, the stack trace is printed and nothing
 * starts.
 */
package com.selrobex.albiangame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AlbianAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, AlbianDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }
}
