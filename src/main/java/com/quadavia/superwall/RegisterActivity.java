/*
 * Sign-up screen. It shows a splash background, a consent sentence whose terms and privacy phrases
 * are clickable links to WebActivity, and a register button. Registration goes ahead only when the
 * checkbox is ticked. The typed fields are then URL-encoded into a GET request, and
 * RegisterResponseListener gets a callback that starts MainActivity as a fresh task once
 * onLoggedIn runs.
 */
package com.quadavia.superwall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RegisterActivity extends AppCompatActivity {
    public RegisterActivity activity;
    public CheckBox termsCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        final ImageView background = (ImageView) this.findViewById(R.id.background);
        activity = this;

        RequestCreator creator = Picasso.with(this)
                .load(R.drawable.splashscreen);
        // noFade draws the image without Picasso's fade-in, and the null callback means load
        // results are not observed.
        creator.noFade();
        creator.into(background, null);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final EditText emailInput = (EditText) findViewById(R.id.email);
        final EditText usernameInput = (EditText) findViewById(R.id.username);
        final EditText passwordInput = (EditText) findViewById(R.id.password);
        termsCheckBox = (CheckBox) findViewById(R.id.terms_checkbox);
        Button registerButton = (Button) findViewById(R.id.register_button);

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both spans open WebActivity with a "url" and a "title" extra; they differ only
                // in the page and the title string.
                Intent i = new Intent(activity, WebActivity.class);
                i.putExtra("url", "http://wallpapers.example/terms");
                i.putExtra("title", getString(R.string.pref_terms));
                startActivity(i);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i=new Intent(activity, WebActivity.class);
                i.putExtra("url", "http://wallpapers.example/privacypolicy");
                i.putExtra("title", getString(R.string.pref_privacy_policy));
                startActivity(i);
            }
        };

        String terms=getString(R.string.register_terms);
        String privacy=getString(R.string.register_privacy);
        // The formatted sentence embeds both phrases. The span offsets below come from integer
        // resources rather than from searching the text, so those integers must match where this
        // format places the phrases in every translation.
        String text=getString(R.string.register_accept_terms, terms, privacy);

        SpannableStringBuilder ssb=new SpannableStringBuilder(text);
        // The terms span covers [before, before + terms.length()). For example, with before = 13
        // and a 5-character terms phrase, it covers 13 up to 18, end exclusive.
        ssb
                .setSpan(termsSpan, getResources().getInteger(R.integer.register_span_before_terms),
                        getResources().getInteger(R.integer.register_span_before_terms) + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy span starts after the terms phrase plus the register_span_of_and gap.
        // Continuing the example with a gap of 5, it covers 23 up to 23 + privacy.length().
        ssb
                .setSpan(privacySpan, getResources().getInteger(R.integer.register_span_before_terms) + terms.length() + getResources().getInteger(R.integer.register_span_of_and),
                        getResources().getInteger(R.integer.register_span_before_terms) + terms.length() + getResources().getInteger(R.integer.register_span_of_and) + privacy.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tos=(TextView)findViewById(R.id.tosTextView);
        tos.setText(ssb);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tos.setMovementMethod(LinkMovementMethod.getInstance());

        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!termsCheckBox.isChecked()) {
                    // An unticked box only shows this toast, and no request is built.
                    Toast.makeText(activity, R.string.register_terms_message, Toast.LENGTH_LONG).show();
                } else {
                    String username = usernameInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    String email = emailInput.getText().toString();
                    LoginService.LoginCallback callback = new LoginService.LoginCallback() {
                        @Override
                        public void onLoggedIn(String token, int id) {
                            Intent i = new Intent(activity, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this activity and any
                            // earlier ones from the task, so Back from MainActivity does not
                            // return to registration.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(i);
                        }
                    };
                    RequestQueue queue = Volley.newRequestQueue(activity);
                    // The query takes the typed values encoded; the session keeps the password as typed.
                    String typedPassword = password;
                    username = Uri.encode(username);
                    password = Uri.encode(password);
                    email = Uri.encode(email);
                    String url = "http://wallpapers.example/" + "api/register?username=" + username
                            + "&password=" + password + "&email=" + email;
                    // The email handed to the listener is the encoded value from above, while the
                    // password is the raw one. A new queue is built on each click.
                    queue.add(new StringRequest(url, new RegisterResponseListener(activity, email, typedPassword, callback),
                            new RegisterErrorListener(activity)));
                }
            }
        });
    }
}
