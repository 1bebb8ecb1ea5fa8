/*
 * Stand-in for the Flurry analytics SDK (no registry serves a version with these members; the
 * analytics service is not rebuilt): it keeps whether a session is open and logs what it is told.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = FlurryAgent.class.getSimpleName();
	private static boolean sLogEnabled = false;
	private static boolean sSessionOpen = false;

	public static void setLogEnabled(boolean enabled) {
		sLogEnabled = enabled;
	}

	public static void onStartSession(Context context, String apiKey) {
		sSessionOpen = true;
		log("session started, key " + apiKey);
	}

	public static void onEndSession(Context context) {
		log("session ended");
		sSessionOpen = false;
	}

	public static void setUserId(String userId) {
		log("user id " + userId);
	}

	public static void setAge(int age) {
		log("age " + age);
	}

	public static void logEvent(String eventId) {
		log("event " + eventId);
	}

	private static void log(String msg) {
		if (sLogEnabled) {
			Log.i(TAG, sSessionOpen ? msg : msg + " (no session open)");
		}
	}
}
