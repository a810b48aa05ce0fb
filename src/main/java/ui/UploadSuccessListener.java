/*
 * Reads the upload reply body as UTF-8 JSON. When its "success" flag is true it shows the success
 * toast and finishes the hosting activity; otherwise it shows the backend's "error" text in an
 * error dialog.
 */
package ui;

import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.quadavia.superwall.AddWallpaperFragment;
import com.quadavia.superwall.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.DialogUtils;

public final class UploadSuccessListener implements Response.Listener<NetworkResponse> {

    public final AddWallpaperFragment fragment;

    public UploadSuccessListener(AddWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        try {
            JSONObject obj = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            if (obj.getBoolean("success")) {
                Toast.makeText(fragment.getActivity(), R.string.upload_success, Toast.LENGTH_LONG).show();
                fragment.getActivity().finish();
            } else {
                DialogUtils.showError(fragment.getActivity(), obj.getString("error"));
            }
        } catch (JSONException e) {
            // A body that is not JSON, or one that lacks either key, is only logged, and the user
            // sees no message.
            e.printStackTrace();
        }
    }
}
