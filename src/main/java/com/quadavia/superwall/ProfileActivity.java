/*
 * Account-edit screen. onCreate wires the form and calls loadProfile, which requests the current
 * user with the email, password and token from LoginService and writes the returned username into
 * the field. Save sends the typed changes as a query string through Volley and keeps the button
 * disabled until one of the callback's methods runs. That callback is handed to both the response
 * and error listeners, and success reloads the profile.
 */
package com.quadavia.superwall;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import storage.ResponseCache;

public class ProfileActivity extends AppCompatActivity {
    public EditText usernameInput;
    public Button saveButton;
    public ProfileActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The password and confirmation fields are locals captured by the click handler, while
        // usernameInput is a member because loadProfile's callback also writes to it.
        usernameInput = (EditText) findViewById(R.id.username);
        final EditText passwordInput = (EditText) findViewById(R.id.password);
        final EditText confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
        saveButton = (Button) findViewById(R.id.save_button);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the request is in flight, the button stays disabled and takes the divider
                // tint. Both callback branches re-enable it and restore the accent tint, so
                // another tap can't send a second request until one of them runs.
                saveButton.setEnabled(false);
                Drawable buttonDrawable = saveButton.getBackground();
                buttonDrawable.setTint(ContextCompat.getColor(activity, R.color.colorDivider));

                String username = usernameInput.getText().toString();
                String newPassword = passwordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();
                LoginService.ActionCallback callback = new LoginService.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // Fetching again after a successful save makes the field show the username
                        // the server returns, not only what was typed.
                        loadProfile();

                        saveButton.setEnabled(true);
                        Drawable buttonDrawable = saveButton.getBackground();
                        buttonDrawable.setTint(ContextCompat.getColor(activity, R.color.accent));
                    }

                    @Override
                    public void onFailure() {

                        saveButton.setEnabled(true);
                        Drawable buttonDrawable = saveButton.getBackground();
                        buttonDrawable.setTint(ContextCompat.getColor(activity, R.color.accent));
                    }
                };

                // The typed values go into the query encoded.
                username = Uri.encode(username);
                newPassword = Uri.encode(newPassword);
                confirmPassword = Uri.encode(confirmPassword);
                RequestQueue queue = Volley.newRequestQueue(activity);
                // Email, password and token are read from LoginService at click time on every
                // save.
                String url = "http://wallpapers.example/" + "setuser?email=" + LoginService.getEmail(activity)
                        + "&password=" + LoginService.getPassword(activity)
                        + "&usertoken=" + LoginService.getUserToken();
                // Only send the fields the user filled in
                if (username.length() > 0) {
                    // Encoding keeps an empty field empty, so an untouched username is left out of
                    // the query; a typed "a b" is sent as a%20b.
                    url = url + "&username=" + username;
                }
                // A password change is sent only when the new password is non-empty, and the
                // confirmation always travels with it. No local check compares the two.
                String requestUrl = newPassword.length() > 0
                        ? url + "&newpassword=" + newPassword + "&confirmpassword=" + confirmPassword
                        : url;
                // The three-argument StringRequest issues a GET, and a new RequestQueue is created
                // on each click.
                queue.add(new StringRequest(requestUrl, new UpdateUserResponseListener(callback, activity),
                        new UpdateUserErrorListener(activity, callback)));
            }
        });

        loadProfile();
    }

    /**
     * Builds the same credential query as the save path against the user endpoint. A ResponseCache
     * and the request URL are passed to both the response and error listeners. It is called from
     * onCreate and after each successful save.
     */
    public final void loadProfile() {
        LoginService.UserCallback callback = new LoginService.UserCallback() {
            @Override
            public void onUserLoaded(LoginService user) {
                // Only the username is filled in; the password fields are never populated from the
                // server.
                usernameInput.setText(user.username);
            }
        };
        RequestQueue queue = Volley.newRequestQueue(activity);
        String url = "http://wallpapers.example/" + "api/user/email?email=" + LoginService.getEmail(activity)
                + "&password=" + LoginService.getPassword(activity)
                + "&usertoken=" + LoginService.getUserToken();
        ResponseCache cache = new ResponseCache(activity);
        queue.add(new StringRequest(Request.Method.GET, url, new UserResponseListener(cache, url, callback),
                new UserErrorListener(cache, url, callback, activity)));
    }


}
