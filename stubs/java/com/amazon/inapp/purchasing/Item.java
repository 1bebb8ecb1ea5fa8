/* Stand-in for the Amazon In-App Purchasing API, which no registry serves. */
package com.amazon.inapp.purchasing;

public final class Item {
	public enum ItemType {
		ENTITLED
	}

	private final String mTitle;
	private final String mDescription;
	private final String mPrice;

	public Item(String title, String description, String price) {
		mTitle = title;
		mDescription = description;
		mPrice = price;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getPrice() {
		return mPrice;
	}
}
