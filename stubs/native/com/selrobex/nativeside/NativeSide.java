/*
 * Stand-in for the native game (libgame.so), which is not rebuilt: Robolectric shadows of the
 * classes that declare native methods. Each call becomes one line, its name and arguments, in
 * one list that the tests read and the start runner prints.
 */
package com.selrobex.nativeside;

import com.selrobex.albiangame.Albian;
import com.selrobex.albiangame.GamePromotionX;
import com.selrobex.albiangame.PurchaseManagerJ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each shadow method calls record instead of running native code, joining the method name and each
 * argument's string form with single spaces, so a null argument appears as null and a space inside
 * an argument looks like a separator.
 */
public class NativeSide {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		calls.add(line.toString());
	}

	@Implements(Albian.class)
	public static class ShadowAlbian extends ShadowActivity {
		@Implementation
		protected void setAPKExpansionPath(String path) {
			record("setAPKExpansionPath", path);
		}

		@Implementation
		protected void stageChange(String stage) {
			record("stageChange", stage);
		}

		@Implementation
		protected void updateStage(float progress) {
			record("updateStage", progress);
		}
	}

	@Implements(GamePromotionX.class)
	public static class ShadowGamePromotionX {
		@Implementation
		protected void nativeSendSignal(String signal) {
			record("nativeSendSignal", signal);
		}
	}

	@Implements(PurchaseManagerJ.class)
	public static class ShadowPurchaseManagerJ {
		@Implementation
		protected void onPurchaseSuccessfull(String id) {
			record("onPurchaseSuccessfull", id);
		}

		@Implementation
		protected void onPurchaseFailed(String error) {
			record("onPurchaseFailed", error);
		}

		@Implementation
		protected void onProductInfoGetted(String title, String description, String price) {
			record("onProductInfoGetted", title, description, price);
		}

		@Implementation
		protected void onProductInfoGetFailed() {
			record("onProductInfoGetFailed");
		}

		@Implementation
		protected void onPurchaseStatusGetted(boolean bought) {
			record("onPurchaseStatusGetted", bought);
		}
	}
}
