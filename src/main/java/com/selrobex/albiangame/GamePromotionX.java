/*
 * Connects a cross-promotion interstitial SDK to the game's native code through static methods.
 * init stores the activity and initializes the SDK, loadGPN starts requesting interstitials with
 * the one shared listener, and showGPN presents an ad on the stored activity. Albian's pause,
 * resume and destroy calls are passed on to the SDK, and the close, failure and receipt callbacks
 * reach native code as signal strings.
 */
package com.selrobex.albiangame;

import android.app.Activity;
import android.util.Log;

import com.gamehouse.crosspromotion.CrossPromotion;
import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdView;
import com.gamehouse.crosspromotion.implementation.ads.interstitial.InterstitialAdViewListener;

import java.util.Map;

public class GamePromotionX implements InterstitialAdViewListener {
	private static final String APPID = "YOUR_CROSSPROMOTION_APP_ID";
	private static final String TAG = GamePromotionX.class.getSimpleName();
	/**
	 * Cleared in onDestroy; after that, showGPN does nothing until init runs again.
	 */
	private static Activity currActivity = null;
	/**
	 * A single listener serves every request, so all ad callbacks arrive on this object.
	 */
	private static GamePromotionX instance = new GamePromotionX();
	public static void init(Activity activity) {
		currActivity = activity;
        CrossPromotion.initialize(activity, APPID);
        Log.d(TAG, "CrossPromotion.initialize");
	}
	
	public static void loadGPN(){
		Log.d(TAG, "loadGPN");
        // Received, failed and closed ads are then reported to instance, which passes them on as
        // native signals.
        CrossPromotion.instance().startRequestingInterstitials(instance);
	}

	public static void showGPN() {
		Log.d(TAG, "CrossPromotion.showGPN");
        if (currActivity != null) {
        	InterstitialAdView.InterstitialResult result = CrossPromotion.instance().present(currActivity);
        	// Any result other than Presented is only logged; native code gets no signal from this
        	// path.
        	if (result != InterstitialAdView.InterstitialResult.Presented){
        		Log.d(TAG, "CrossPromotion.showGPN error :(");
        	}
        }
    }
	
	public static void onPause() {
        CrossPromotion.instance().onPause();
	}
	
	public static void onResume() {
        CrossPromotion.instance().onResume();
    }
	
	public static void onDestroy() {		
		currActivity = null;
		CrossPromotion.destroy();
    }

	@Override
	public Map<String, Object> createInterstitialAdParams() {
		Log.i(TAG, "createInterstitialAdParams");
		// Returning null supplies no extra request parameters.
		return null;
	}

	@Override
	public void onInterstitialAdClose(InterstitialAdView view) {
		Log.i(TAG, "onInterstitialAdClose");
		nativeSendSignal("gpn_interstitial_ad_closed");
	}

	@Override
	public void onInterstitialAdFail(InterstitialAdView view, int errorCode,
			String message) {
		Log.i(TAG, "onInterstitialAdFail ("+message+")");
		nativeSendSignal("gpn_interstitial_ad_did_fail");
	}

	@Override
	public void onInterstitialAdLeaveApplication(InterstitialAdView view) {
		Log.i(TAG, "onInterstitialAdLeaveApplication");
	}

	@Override
	public void onInterstitialAdOpen(InterstitialAdView view) {
		Log.i(TAG, "onInterstitialAdOpen");
	}

	@Override
	public void onInterstitialAdReceive(InterstitialAdView view) {	
		Log.i(TAG, "onInterstitialAdReceive");
		nativeSendSignal("gpn_interstitial_ad_received");
	}
	
	private native void nativeSendSignal(String signal);
		
}
