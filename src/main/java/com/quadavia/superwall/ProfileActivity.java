package com.quadavia.superwall;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

public class ProfileActivity extends e.g_2 {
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
        s(toolbar);

        q().m(true);
        q().n();

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        usernameInput = (EditText) findViewById(R.id.username);
        final EditText passwordInput = (EditText) findViewById(R.id.password);
        final EditText confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
        saveButton = (Button) findViewById(R.id.save_button);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveButton.setEnabled(false);
                Drawable buttonDrawable = saveButton.getBackground();
                buttonDrawable.setTint(z.a_2.d_2.a(activity, R.color.colorDivider));

                String username = usernameInput.getText().toString();
                String newPassword = passwordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();
                LoginService.ActionCallback callback = new LoginService.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        loadProfile();

                        saveButton.setEnabled(true);
                        Drawable buttonDrawable = saveButton.getBackground();
                        buttonDrawable.setTint(z.a_2.d_2.a(activity, R.color.accent));
                    }

                    @Override
                    public void onFailure() {

                        saveButton.setEnabled(true);
                        Drawable buttonDrawable = saveButton.getBackground();
                        buttonDrawable.setTint(z.a_2.d_2.a(activity, R.color.accent));
                    }
                };

                b2.g_2 queue = c2.k_2.a(activity);
                String url = "http://wallpapers.example/" + "setuser?email=" + LoginService.getEmail(activity)
                        + "&password=" + LoginService.getPassword(activity)
                        + "&usertoken=" + LoginService.getUserToken();
                // Only send the fields the user filled in
                if (username.length() > 0) {
                    url = url + "&username=" + username;
                }
                String requestUrl = newPassword.length() > 0
                        ? url + "&newpassword=" + newPassword + "&confirmpassword=" + confirmPassword
                        : url;
                queue.a(new c2.g_2(requestUrl, new UpdateUserResponseListener(callback, activity),
                        new UpdateUserErrorListener(activity, callback)));
            }
        });

        loadProfile();
    }

    public final void loadProfile() {
        LoginService.UserCallback callback = new LoginService.UserCallback() {
            @Override
            public void onUserLoaded(LoginService user) {
                usernameInput.setText(user.username);
            }
        };
        b2.g_2 queue = c2.k_2.a(activity);
        String url = "http://wallpapers.example/" + "api/user/email?email=" + LoginService.getEmail(activity)
                + "&password=" + LoginService.getPassword(activity)
                + "&usertoken=" + LoginService.getUserToken();
        g1.o_2 cache = new g1.o_2(activity);
        queue.a(new c2.j_2(0, url, new UserResponseListener(cache, url, callback),
                new UserErrorListener(cache, url, callback, activity)));
    }


}
