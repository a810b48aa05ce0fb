/*
 * POST request that sends a report's message and item id as form fields. Volley calls getParams
 * when it builds the body, so both fields are url-encoded into it.
 */
package app.ui;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.StringRequest;

public final class ReportRequest extends StringRequest {
    public final String message;
    public final int itemId;

    public ReportRequest(final String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener, final String message, final int itemId) {
        super(Method.POST, url, listener, errorListener);
        this.message = message;
        this.itemId = itemId;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();

        // Concatenating with an empty string turns a null message into the text null instead of
        // failing.
        params.put("message", "" + message);
        params.put("itemid", "" + itemId);

        return params;
    }
}
