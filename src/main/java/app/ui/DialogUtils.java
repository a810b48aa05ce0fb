/*
 * Converts dp to pixels and shows one-button error dialogs. The connection and retry variants only
 * choose the message string and then go through showError.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.quadavia.superwall.R;

public final class DialogUtils {

    /**
     * The product is a float and is rounded to the nearest pixel, so 10 dp at density 1.5 gives 15
     * and 3 dp at 1.5 gives 4.5, which rounds to 5.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void showError(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error_title)
                .setMessage(message)
                .setPositiveButton(R.string.Alert_accept, null)
                .show();
    }

    public static void showConnectionError(Activity activity) {
        showError(activity, activity.getString(R.string.connection_error));
    }

    public static void showRetryDialog(Activity activity) {
        showError(activity, activity.getString(R.string.retry_message));
    }
}
