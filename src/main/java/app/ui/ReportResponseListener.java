/*
 * Handles the server's reply to a report, which is expected as a JSON object with a boolean
 * success field: true shows a report-sent toast, false shows the server's error text in a dialog.
 */
package app.ui;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.quadavia.superwall.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportResponseListener implements Response.Listener<String> {
    public final ReportTarget host;
    public final FragmentActivity activity;

    public ReportResponseListener(final ReportTarget host, final FragmentActivity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public final void onResponse(final String response) {
        try {
            final JSONObject obj = new JSONObject(response);
            // getBoolean and getString throw if their key is missing, which lands in the catch
            // below and shows nothing.
            if (obj.getBoolean("success")) {
                Toast.makeText(activity, R.string.report_sent, Toast.LENGTH_LONG).show();
            } else {
                DialogUtils.showError(activity, obj.getString("error"));
            }
        } catch (JSONException e2) {
            // an unparsable response is ignored
        }
    }
}
