/*
 * Volley string listener that discards every response, for requests whose reply needs no handling.
 */
package app.ui;

import com.android.volley.Response;

public final class StringResponseListener implements Response.Listener<String> {
    @Override
    public final void onResponse(String response) {
    }
}
