package com.selrobex.albiangame;

import com.selrobex.amazon.PurchaseManagerAmazon;

/**
 * The store's purchase manager, as the native game sees it: the native game calls request and buy,
 * and its purchase manager receives the results through the native callbacks.
 */
public abstract class PurchaseManagerJ {
	private static PurchaseManagerJ instance = new PurchaseManagerAmazon();
	protected boolean isConfigured = false;

	public static PurchaseManagerJ getInstance() {
		return instance;
	}

	protected abstract void configure();

	protected abstract void onResume();

	protected abstract void request();

	protected abstract void buy(String p_id);

	protected native void onPurchaseSuccessfull(String p_id);

	protected native void onPurchaseFailed(String error);

	protected native void onProductInfoGetted(String title, String description, String price);

	protected native void onProductInfoGetFailed();

	protected native void onPurchaseStatusGetted(boolean bought);
}
