/*
 * Receives Amazon in-app purchasing callbacks, logs them, and passes item data, purchase and
 * purchase update responses unchanged to a BillingListener whenever one was given. A successful
 * user id response starts a purchase updates request from the stored offset. Each successful
 * updates response stores its returned offset and, while more results remain, requests the next
 * page, so pages arrive one after another. The offset starts at BEGINNING and persists for the
 * observer's lifetime, so a later user id response resumes from where the last page ended.
 */
package com.selrobex.amazon;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.PurchasingObserver;

/**
 * This is the PurchasingObserver for your Amazon-Integration.
 * It forwards item data, purchase and purchase update responses to a BillingListener.
 */
public class BillingObserver extends PurchasingObserver {

    /** The Constant TAG. */
    private static final String TAG = BillingObserver.class.getSimpleName();
    
    /**
     * Receivers for the forwarded responses; each method gets the SDK response object exactly as
     * the observer received it.
     */
    public static interface BillingListener {
		void onQueryInventoryFinished(ItemDataResponse itemDataResponse);
		void onIabPurchaseFinished(PurchaseResponse response);
		void onIabUpdateFinished(PurchaseUpdatesResponse purchaseUpdatesResponse);
    }
    
    /**
     * May stay null; every forwarding method checks it before calling, so responses are then only
     * logged.
     */
    private BillingListener listener = null;

    /** The offset. */
    private Offset offset = Offset.BEGINNING;

    /**
     * Instantiates a new billing observer.
     * 
     * @param activity
     *            the activity
     * @param listener
     *            the listener receiving the responses
     */
    public BillingObserver(Activity activity, BillingListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Log info.
     * 
     * @param msg
     *            the msg
     */
    private void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    @Override
    public void onGetUserIdResponse(GetUserIdResponse response) {

        // Only SUCCESSFUL starts a purchase updates fetch; FAILED is just logged and other
        // statuses are ignored.
        switch (response.getUserIdRequestStatus()) {
            case SUCCESSFUL:
                logInfo("onGetUserIdResponse (" + response.getUserId() + ")");
                // Uses the stored offset: BEGINNING on the first call, afterwards the last offset
                // saved by onPurchaseUpdatesResponse.
                PurchasingManager
                        .initiatePurchaseUpdatesRequest(this.offset);
                break;
            case FAILED:
                logInfo("FAILED");
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
        logInfo("onItemDataResponse");
        if (listener != null) listener.onQueryInventoryFinished(itemDataResponse);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        logInfo("onPurchaseResponse");
        if (listener != null) listener.onIabPurchaseFinished(purchaseResponse);
    }

    @Override
    public void onPurchaseUpdatesResponse(
            PurchaseUpdatesResponse purchaseUpdatesResponse) {
        logInfo("onPurchaseUpdatesResponse");
        switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
            case SUCCESSFUL:
                // Saving the offset before the isMore check lets the follow-up request, and any
                // later user id response, continue after the receipts already delivered.
                this.offset = purchaseUpdatesResponse.getOffset();
                if (purchaseUpdatesResponse.isMore()) {
                    Log.v(TAG,
                            "Initiating Another Purchase Updates with offset: "
                                    + offset);
                    PurchasingManager
                            .initiatePurchaseUpdatesRequest(offset);                    
                }
                break;
			default:
				break;
        }

        // Runs for every status, failures included, and once per page, so the listener may be
        // called several times for one user id response.
        if (listener != null) listener.onIabUpdateFinished(purchaseUpdatesResponse);
    }

    @Override
    public void onSdkAvailable(boolean isSandbox) {
        logInfo("onSdkAvailable. isSandbox = " + isSandbox);
    }

}
