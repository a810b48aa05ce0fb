package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last answer of each request url, kept in the preferences named "response_cache", so a
 * failed request can show what was loaded before.
 */
public final class ResponseCache {
    public final SharedPreferences prefs;

    public ResponseCache(Context context) {
        this.prefs = context.getSharedPreferences("response_cache", Context.MODE_PRIVATE);
    }

    public final String get(String url) {
        return prefs.getString(url, null);
    }

    public final void put(String url, String value) {
        prefs.edit().putString(url, value).apply();
    }
}
