package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quadavia.superwall.CategoryFragment2;
import com.quadavia.superwall.LoginService;

public final class ReportSubmitCallback implements MaterialDialog.c_2 {
    public final CategoryFragment2 fragment;

    public ReportSubmitCallback(final CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(final MaterialDialog dialog) {
        final String message = dialog.j.getText().toString();
        FragmentActivity activity = fragment.getActivity();
        int itemId = fragment.item.id;
        ReportHost host = new ReportHost(fragment);
        b2.g_2 queue = c2.k_2.a(activity);
        String url = "http://app.example/" + "api/report?email=" + LoginService.getEmail(activity)
                + "&password=" + LoginService.getPassword(activity)
                + "&usertoken=" + LoginService.getUserToken();
        queue.a(new ReportRequest(url, new ReportResponseListener(host, activity),
                new ReportErrorListener(activity, host), message, itemId));
    }
}
