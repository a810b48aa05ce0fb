// Stand-in for the billing library's purchase-update receiver: the store's billing service cannot be had here,
// so no purchase broadcast is ever sent; one sent by hand reaches the listener.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PurchaseReceiver extends BroadcastReceiver {
    public final Listener listener;

    public PurchaseReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onPurchasesUpdated();
    }

    public interface Listener {
        default void onPurchasesUpdated() {
        }
    }
}
