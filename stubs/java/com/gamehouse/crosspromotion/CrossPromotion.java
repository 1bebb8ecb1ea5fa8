/*
 * Stand-in for the GameHouse cross-promotion SDK, which no registry serves. There is no ad server:
 * every interstitial request fails and nothing is presented.
 */
package com.gamehouse.crosspromotion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdView;
import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdViewListener;

import java.util.Map;

public class CrossPromotion {
	private static final String TAG = CrossPromotion.class.getSimpleName();
	public static final int ERROR_NO_AD_SERVER = 1;
	private static final CrossPromotion sInstance = new CrossPromotion();

	public static void initialize(Activity activity, String appId) {
		Log.i(TAG, "initialize " + appId);
	}

	public static CrossPromotion instance() {
		return sInstance;
	}

	public static void destroy() {
		Log.i(TAG, "destroy");
	}

	public void startRequestingInterstitials(final InterstitialAdViewListener listener) {
		Map<String, Object> params = listener.createInterstitialAdParams();
		Log.i(TAG, "requesting an interstitial with " + params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialAdFail(null, ERROR_NO_AD_SERVER, "no ad server");
			}
		});
	}

	public InterstitialAdView.InterstitialResult present(Activity activity) {
		return InterstitialAdView.InterstitialResult.NotPresented;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
