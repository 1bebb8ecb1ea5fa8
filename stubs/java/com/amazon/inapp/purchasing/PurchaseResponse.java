/* Stand-in for the Amazon In-App Purchasing API, which no registry serves. */
package com.amazon.inapp.purchasing;

public final class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED
	}

	private final PurchaseRequestStatus mStatus;
	private final Receipt mReceipt;

	PurchaseResponse(PurchaseRequestStatus status, Receipt receipt) {
		mStatus = status;
		mReceipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return mStatus;
	}

	/** Only a successful purchase has one. */
	public Receipt getReceipt() {
		return mReceipt;
	}
}
