/* Stand-in for the Amazon In-App Purchasing API, which no registry serves. */
package com.amazon.inapp.purchasing;

/** A position in the user's list of receipts. */
public final class Offset {
	public static final Offset BEGINNING = new Offset(0);

	final int mPosition;

	Offset(int position) {
		mPosition = position;
	}

	@Override
	public String toString() {
		return Integer.toString(mPosition);
	}
}
