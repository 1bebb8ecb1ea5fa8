/* Stand-in for the GameHouse cross-promotion SDK, which no registry serves. */
package com.gamehouse.crosspromotion.implementation.ads.interstitial;

public class InterstitialAdView {
	public enum InterstitialResult {
		Presented, NotPresented
	}
}
