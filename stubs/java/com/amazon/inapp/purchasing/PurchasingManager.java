/*
 * Stand-in for the Amazon In-App Purchasing API, which no registry serves; the store's billing
 * service is not rebuilt. It answers unpaid: the catalogue and the user's entitlements start empty
 * and no purchase succeeds. Only a test's own call (the methods under "For tests") changes that.
 * Responses reach the registered observer on the main thread after the call returns.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager {
	private static final String USER_ID = "stand-in-user";

	private static PurchasingObserver sObserver;
	private static final Map<String, Item> sCatalogue = new HashMap<String, Item>();
	private static final List<String> sEntitledSkus = new ArrayList<String>();
	private static boolean sNextPurchaseSucceeds = false;
	private static int sUpdatesPageSize = 0; // 0: all receipts in one page

	public static void registerObserver(PurchasingObserver observer) {
		sObserver = observer;
		respond(new Response() {
			public void to(PurchasingObserver o) {
				o.onSdkAvailable(true);
			}
		});
	}

	public static void initiateGetUserIdRequest() {
		respond(new Response() {
			public void to(PurchasingObserver o) {
				o.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
			}
		});
	}

	/** The receipts of the entitled SKUs from the offset on, a page at a time if a test set a size. */
	public static void initiatePurchaseUpdatesRequest(Offset offset) {
		int start = Math.min(offset.mPosition, sEntitledSkus.size());
		int end = sUpdatesPageSize > 0 ? Math.min(start + sUpdatesPageSize, sEntitledSkus.size()) : sEntitledSkus.size();
		Set<Receipt> receipts = new LinkedHashSet<Receipt>();
		for (String sku : sEntitledSkus.subList(start, end)) {
			receipts.add(new Receipt(sku, Item.ItemType.ENTITLED));
		}
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts,
				Collections.<String>emptySet(), new Offset(end), end < sEntitledSkus.size());
		respond(new Response() {
			public void to(PurchasingObserver o) {
				o.onPurchaseUpdatesResponse(response);
			}
		});
	}

	public static void initiateItemDataRequest(Set<String> skus) {
		Map<String, Item> items = new HashMap<String, Item>();
		for (String sku : skus) {
			if (sCatalogue.containsKey(sku)) {
				items.put(sku, sCatalogue.get(sku));
			}
		}
		final ItemDataResponse response = new ItemDataResponse(items.size() == skus.size()
				? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, items);
		respond(new Response() {
			public void to(PurchasingObserver o) {
				o.onItemDataResponse(response);
			}
		});
	}

	public static void initiatePurchaseRequest(String sku) {
		PurchaseResponse.PurchaseRequestStatus status;
		Receipt receipt = null;
		if (sEntitledSkus.contains(sku)) {
			status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
		} else if (!sCatalogue.containsKey(sku)) {
			status = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
		} else if (sNextPurchaseSucceeds) {
			sNextPurchaseSucceeds = false;
			sEntitledSkus.add(sku);
			status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
			receipt = new Receipt(sku, Item.ItemType.ENTITLED);
		} else {
			status = PurchaseResponse.PurchaseRequestStatus.FAILED;
		}
		final PurchaseResponse response = new PurchaseResponse(status, receipt);
		respond(new Response() {
			public void to(PurchasingObserver o) {
				o.onPurchaseResponse(response);
			}
		});
	}

	private interface Response {
		void to(PurchasingObserver observer);
	}

	private static void respond(final Response response) {
		final PurchasingObserver observer = sObserver;
		if (observer != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					response.to(observer);
				}
			});
		}
	}

	// For tests: the only way to change what the store answers.

	public static void reset() {
		sCatalogue.clear();
		sEntitledSkus.clear();
		sNextPurchaseSucceeds = false;
		sUpdatesPageSize = 0;
	}

	public static void addToCatalogue(String sku, Item item) {
		sCatalogue.put(sku, item);
	}

	public static void entitle(String sku) {
		sEntitledSkus.add(sku);
	}

	public static void letNextPurchaseSucceed() {
		sNextPurchaseSucceeds = true;
	}

	public static void setUpdatesPageSize(int pageSize) {
		sUpdatesPageSize = pageSize;
	}
}
