/* Stand-in for the Play expansion downloader library, which no registry serves. */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	/** Tells the service where to send states and progress. */
	void onClientUpdated(Messenger clientMessenger);
}
