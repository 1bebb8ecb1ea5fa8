/*
 * Stand-in for the PlayHaven SDK, which no registry serves; its service is not rebuilt. It keeps
 * the token and secret it is configured with and logs them.
 */
package com.playhaven.android;

import android.content.Context;
import android.util.Log;

public class PlayHaven {
	private static final String TAG = PlayHaven.class.getSimpleName();
	private static String sToken;
	private static String sSecret;

	public static void configure(Context context, String token, String secret) {
		sToken = token;
		sSecret = secret;
		Log.i(TAG, "configured with token " + sToken + " and secret " + sSecret);
	}
}
