package app.share;

import android.app.Activity;

import com.android.vending.billing.IabHelper;

import billing.PurchaseReceiver;

/**
 * Holds the in-app billing helper and the purchase-update receiver of a screen.
 */
public final class BillingHelper {
    public IabHelper helper;
    public PurchaseReceiver purchaseReceiver;

    public BillingHelper(Activity activity) {
        this.helper = new IabHelper(activity);
    }

    public final void handleActivityResult(int requestCode) {
        helper.handleActivityResult(requestCode);
    }
}
