// Stand-in for the in-app billing helper: the store's billing service cannot be had here, so nothing is ever bought.
package com.android.vending.billing;

import android.content.Context;

public final class IabHelper {
    // Lock the callers hold while disposing.
    public final Object d = new Object();

    public IabHelper(Context context) {
    }

    // Nothing was bought, so no result is this helper's.
    public boolean handleActivityResult(int requestCode) {
        return false;
    }

    // Disposes the helper; no billing connection was opened, so there is nothing to release.
    public void a() throws IabAsyncInProgressException {
    }

    public static class IabAsyncInProgressException extends Exception {
    }
}
