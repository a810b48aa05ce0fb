/*
 * Volley error listener that prints the failure's stack trace and otherwise ignores it.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorLogListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
