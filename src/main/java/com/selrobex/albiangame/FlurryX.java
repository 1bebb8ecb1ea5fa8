/*
 * Static pass-through to FlurryAgent: activity lifecycle calls open and close analytics sessions,
 * logging is switched on each time a session starts, and the other methods forward user details
 * and named events unchanged.
 */
package com.selrobex.albiangame;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class FlurryX {
	public static void startSession(Activity activity) {
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.onStartSession(activity, "YOUR_FLURRY_API_KEY");
	}

	public static void endSession(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public static void setUserID(String userID) {
		FlurryAgent.setUserId(userID);
	}

	public static void setAge(int age) {
		FlurryAgent.setAge(age);
	}

	public static void logEvent(String EventID) {
		FlurryAgent.logEvent(EventID);
	}
}
