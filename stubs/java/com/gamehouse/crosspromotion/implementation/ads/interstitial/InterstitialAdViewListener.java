/* Stand-in for the GameHouse cross-promotion SDK, which no registry serves. */
package com.gamehouse.crosspromotion.implementation.ads.interstitial;

import java.util.Map;

public interface InterstitialAdViewListener {
	Map<String, Object> createInterstitialAdParams();

	void onInterstitialAdReceive(InterstitialAdView view);

	void onInterstitialAdOpen(InterstitialAdView view);

	void onInterstitialAdClose(InterstitialAdView view);

	void onInterstitialAdLeaveApplication(InterstitialAdView view);

	void onInterstitialAdFail(InterstitialAdView view, int errorCode, String message);
}
