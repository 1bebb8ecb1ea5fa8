/*
 * Implements the PurchaseManagerJ operations on the Amazon purchasing SDK for a single product
 * with SKU "-". configure registers a BillingObserver wired to mListener; onResume asks for the
 * user id, which leads through the observer to purchase updates; request asks for item data; buy
 * starts a purchase. All results come back asynchronously through mListener, which turns them into
 * the superclass callbacks for product info, purchase success or failure, and ownership status.
 * Responses reach mListener only once configure has registered the observer.
 */
package com.selrobex.amazon;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.selrobex.albiangame.Albian;
import com.selrobex.albiangame.PurchaseManagerJ;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PurchaseManagerAmazon extends PurchaseManagerJ  {
    
    /** The Constant TAG. */
    private static final String TAG = PurchaseManagerAmazon.class.getSimpleName();
	
	/**
	 * Maps each SDK response status onto one superclass callback; every branch of the purchase and
	 * item data switches ends in exactly one callback.
	 */
	private BillingObserver.BillingListener mListener = new BillingObserver.BillingListener() {
		@Override
		public void onIabPurchaseFinished(PurchaseResponse purchaseResponse) {
			
	        Log.i(TAG, "onQueryPurchaseFinished");
			// ALREADY_ENTITLED counts as success for SKU "-" without reading a receipt; FAILED and
			// unlisted statuses report failure with an empty message.
			switch( purchaseResponse.getPurchaseRequestStatus() ){
				case SUCCESSFUL:
					onPurchaseSuccessfull(purchaseResponse.getReceipt().getSku());
					break;
				case FAILED:
					onPurchaseFailed("");
					break;
				case INVALID_SKU:
					// The dialog uses the activity from Albian.getMe() and is shown before the
					// failure callback runs.
					final AlertDialog.Builder builder = new AlertDialog.Builder(Albian.getMe());
					builder.setMessage("Invalid Product SKU").setTitle("Purchase could not be completed");
					final AlertDialog dialog = builder.create();
					dialog.show();
					onPurchaseFailed("Invalid Product SKU");
					break;
				case ALREADY_ENTITLED:
					Log.i(TAG, "ALREADY_ENTITLED");
					onPurchaseSuccessfull("-");
					break;
				default: 
					onPurchaseFailed("");
					break;
			}
		}
		
		@Override
		public void onQueryInventoryFinished(ItemDataResponse itemDataResponse) {
			Log.i(TAG, "onQueryInventoryFinished");
	        switch (itemDataResponse.getItemDataRequestStatus()) {
	            case SUCCESSFUL:
	                // success.
	            	final Map<String, Item> items = itemDataResponse.getItemData();
	            	final Set<String> skus = items.keySet();
	            	// Only SKU "-" matters; a successful response whose item map lacks it is
	            	// reported as a failure.
	            	if(skus.contains("-")){
					    final Item item = items.get("-");
					    onProductInfoGetted(item.getTitle(), item.getDescription(), item.getPrice());
	            	}else{
	            		onProductInfoGetFailed();
	            	}
	                break;
	            case FAILED:
	                // fail.
	            	Log.i(TAG, "FAILED");
	            	onProductInfoGetFailed();
	                break;
	            // Treated as failure even when other SKUs came back.
	            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS: 
	            	Log.i(TAG, "SUCCESSFUL_WITH_UNAVAILABLE_SKUS");
	            	onProductInfoGetFailed();
	            	break;
	            default: 
	            	onProductInfoGetFailed();
	        	break;
	        }
		}
		
		@Override
		public void onIabUpdateFinished(PurchaseUpdatesResponse purchaseUpdatesResponse) {
			// Revoked SKUs are only logged and do not affect the bought result below.
			for(String sku : purchaseUpdatesResponse.getRevokedSkus()){
				Log.v(TAG, "Revoked Sku:" + sku);
			}
		
	        switch( purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus() ){
	        	case SUCCESSFUL:
	        		// Computed fresh per page: true only if this page holds an ENTITLED receipt
	        		// for "-", so a later page without one reports false again.
	        		boolean bought = false;
	        		for(Receipt receipt : purchaseUpdatesResponse.getReceipts()){
	        			Log.d(TAG, "product = " + receipt.getSku());
	        			if ( receipt.getItemType() == Item.ItemType.ENTITLED && receipt.getSku().equals("-"))
	        				bought = true;
	        		}
	        		Log.i(TAG, "BOUGHT = " + bought);
	        		onPurchaseStatusGetted(bought);
	        		break;
        		// Failed update requests produce no status callback at all.
        		default:
        			break;
	        }
			
		}
	};
	
	@Override
	protected void configure() {
		Log.i(TAG, "configure");
		final Activity act = Albian.getMe();
		final BillingObserver billingObserver = new BillingObserver(act, mListener);
		PurchasingManager.registerObserver(billingObserver);
		isConfigured = true;
	}

	@Override
	protected void onResume() {
		// Starts the chain user id, then purchase updates, then onIabUpdateFinished, then
		// onPurchaseStatusGetted, on every resume.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	protected void request() {
		Log.i(TAG, "request");
		// Capacity 1 matches the single SKU requested; the answer arrives in
		// onQueryInventoryFinished.
		final Set<String> skuList = new HashSet<String>(1);
		skuList.add("-");
		PurchasingManager.initiateItemDataRequest(skuList);
	}

	@Override
	protected void buy(String p_id) {
		Log.i(TAG, "start buy android for Amazon " + p_id);
		// The outcome arrives later in onIabPurchaseFinished, which reports success by the
		// receipt's SKU.
		PurchasingManager.initiatePurchaseRequest(p_id);
	}

}
