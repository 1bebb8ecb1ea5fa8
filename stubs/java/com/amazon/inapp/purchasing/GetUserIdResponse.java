/* Stand-in for the Amazon In-App Purchasing API, which no registry serves. */
package com.amazon.inapp.purchasing;

public final class GetUserIdResponse {
	public enum GetUserIdRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final GetUserIdRequestStatus mStatus;
	private final String mUserId;

	GetUserIdResponse(GetUserIdRequestStatus status, String userId) {
		mStatus = status;
		mUserId = userId;
	}

	public GetUserIdRequestStatus getUserIdRequestStatus() {
		return mStatus;
	}

	public String getUserId() {
		return mUserId;
	}
}
