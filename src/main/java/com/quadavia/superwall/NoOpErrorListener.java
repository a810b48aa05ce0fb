/*
 * Volley error listener whose handler does nothing, so request errors are dropped silently.
 */
package com.quadavia.superwall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener
{
    @Override
    public void onErrorResponse(final VolleyError volleyError) {
    }
}
