/*
 * Error listener for the report request: any Volley failure, whether no connection, a timeout or
 * an error status, shows the connection error dialog on the given activity.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ReportErrorListener implements Response.ErrorListener {
    public final FragmentActivity activity;
    public final ReportTarget host;

    public ReportErrorListener(final FragmentActivity activity, final ReportTarget host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DialogUtils.showConnectionError(activity);
    }
}
