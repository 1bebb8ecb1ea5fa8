/* Stand-in for the Amazon In-App Purchasing API, which no registry serves. */
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final PurchaseUpdatesRequestStatus mStatus;
	private final Set<Receipt> mReceipts;
	private final Set<String> mRevokedSkus;
	private final Offset mOffset;
	private final boolean mMore;

	PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus status, Set<Receipt> receipts, Set<String> revokedSkus,
			Offset offset, boolean more) {
		mStatus = status;
		mReceipts = receipts;
		mRevokedSkus = revokedSkus;
		mOffset = offset;
		mMore = more;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return mStatus;
	}

	public Set<Receipt> getReceipts() {
		return mReceipts;
	}

	public Set<String> getRevokedSkus() {
		return mRevokedSkus;
	}

	/** Where the next page starts. */
	public Offset getOffset() {
		return mOffset;
	}

	public boolean isMore() {
		return mMore;
	}
}
