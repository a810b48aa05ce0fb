/*
 * Positive-button handler of the report dialog: it reads the typed message and posts it with the
 * current wallpaper's id. Credentials from LoginService go in the query string, the message and id
 * go in the form body, and the reply goes to ReportResponseListener or ReportErrorListener.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quadavia.superwall.SingleWallpaperFragment;
import com.quadavia.superwall.LoginService;

public final class ReportSubmitCallback implements MaterialDialog.SingleButtonCallback {
    public final SingleWallpaperFragment fragment;

    public ReportSubmitCallback(final SingleWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final MaterialDialog dialog, final DialogAction which) {
        // getInputEditText is non-null only for dialogs built with an input field, so this
        // callback needs one.
        final String message = dialog.getInputEditText().getText().toString();
        FragmentActivity activity = fragment.getActivity();
        int itemId = fragment.item.id;
        ReportHost host = new ReportHost(fragment);
        // A fresh queue is created on each click; Volley delivers the listeners' callbacks on the
        // main thread.
        RequestQueue queue = Volley.newRequestQueue(activity);
        String url = "http://app.example/" + "api/report?email=" + LoginService.getEmail(activity)
                + "&password=" + LoginService.getPassword(activity)
                + "&usertoken=" + LoginService.getUserToken();
        queue.add(new ReportRequest(url, new ReportResponseListener(host, activity),
                new ReportErrorListener(activity, host), message, itemId));
    }
}
