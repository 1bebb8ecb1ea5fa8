/*
 * Stand-in for the Play expansion downloader library's service, which no registry serves. Play's
 * licence server can't be had: its stand-in here refuses every check, so no file is downloaded.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
	private static final String TAG = DownloaderService.class.getSimpleName();
	/** How long after stopping with the files not delivered the alarm starts the service again. */
	private static final long RETRY_DELAY_MS = 60 * 1000;

	private int mState = IDownloaderClient.STATE_IDLE;
	private Messenger mClient;
	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A client that registers gets the current state at once.
			mClient = msg.replyTo;
			sendState();
		}
	});

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!licenseServerAllows(getPublicKey(), getSALT())) {
			Log.i(TAG, "licence check refused");
			mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
			sendState();
			stopWithFilesNotDelivered();
		}
		return START_NOT_STICKY;
	}

	/** Stand-in for Play's licence server, which can't be had here: it refuses every check. */
	private static boolean licenseServerAllows(String publicKey, byte[] salt) {
		return false;
	}

	private void sendState() {
		if (mClient != null) {
			try {
				mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void stopWithFilesNotDelivered() {
		Intent alarm = new Intent().setClassName(this, getAlarmReceiverClassName());
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MS, pi);
		stopSelf();
	}
}
