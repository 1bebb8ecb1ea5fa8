/*
 * Keeps one shared instance whose configure logs the call and hands PlayHaven the fixed token and
 * secret along with the given activity.
 */
package com.selrobex.albiangame;

import android.app.Activity;
import android.util.Log;

import com.playhaven.android.PlayHaven;

/**
 * Configures PlayHaven with the app's token and secret.
 */
public class PlayHavenJ {
	private static final String TOKEN = "YOUR_PLAYHAVEN_TOKEN";
	private static final String SECRET = "YOUR_PLAYHAVEN_SECRET";
	private static final String TAG = PlayHavenJ.class.getSimpleName();
	/**
	 * Built when the class loads, so getInstance never gives null.
	 */
	private static PlayHavenJ instance = new PlayHavenJ();

	public static PlayHavenJ getInstance() {
		return instance;
	}

	public void configure(Activity activity) {
		Log.d(TAG, "configure");
		PlayHaven.configure(activity, TOKEN, SECRET);
	}
}
