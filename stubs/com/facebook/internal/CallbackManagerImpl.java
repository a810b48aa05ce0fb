// Stand-in for the Facebook SDK's CallbackManagerImpl: the Facebook sign-in service and its SDK cannot be had here.
// It only holds the activity-result callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl {
    // Callbacks registered with this manager, by request code.
    public final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    // Callbacks shared by all managers, by request code (read under the class lock).
    public static final Map<Integer, Callback> staticCallbacks = new HashMap<Integer, Callback>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login,
        InAppPurchase;

        // First request code of this stand-in's range; each offset takes the next one.
        private static final int BASE = 1000;

        public int toRequestCode() {
            return BASE + ordinal();
        }
    }
}
