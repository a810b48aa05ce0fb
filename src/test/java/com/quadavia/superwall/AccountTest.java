/*
 * Robolectric tests of sign-in, registration, profile editing and the stored session, run against
 * the TestSupport backend. Each flow types into real activity views and clicks. It then polls
 * LoginService, or the backend's recorded users and requests, until the outcome shows. Backend
 * error texts are read from the latest dialog. The helpers splash, register and newUser prepare a
 * screen or an account, and nanoTime-based emails keep every registration unique.
 */
package com.quadavia.superwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Keeps the backend handle so tests can read stored users and the log of requests it
        // received.
        backend = TestSupport.backend();
    }

    @Test
    public void loginStoresSessionAndOpensMain() throws Exception {
        SplashScreenActivity activity = splash("alice@example.com", "alice123");
        // Login finishes asynchronously, so the session check is polled rather than asserted at
        // once.
        TestSupport.waitUntil(() -> LoginService.isLoggedIn(activity));
        // The email is stored in URL-encoded form, with "@" as "%40".
        assertEquals("alice%40example.com", LoginService.getEmail(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithWrongPasswordShowsBackendError() throws Exception {
        SplashScreenActivity activity = splash("alice@example.com", "nope");
        // The dialog shows the backend's own message, and no activity is started.
        assertEquals("Wrong password", dialogMessage());
        assertFalse(LoginService.isLoggedIn(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registerNeedsTermsThenStoresUserAndOpensMain() throws Exception {
        // A nanoTime suffix gives a fresh address on each run, so registration never hits an
        // existing account.
        String email = "dave" + System.nanoTime() + "@example.com";
        RegisterActivity activity = register(email);
        // The first click, with the terms box unticked, must only show the terms toast.
        activity.findViewById(R.id.register_button).performClick();
        assertEquals(activity.getString(R.string.register_terms_message), ShadowToast.getTextOfLatestToast());

        activity.termsCheckBox.setChecked(true);
        activity.findViewById(R.id.register_button).performClick();
        TestSupport.waitUntil(() -> LoginService.isLoggedIn(activity));
        assertEquals("dave", backend.user(email).getString("username"));
        // Exactly one register call carries this email, which shows that the rejected first click
        // sent nothing.
        assertEquals(1, backend.requests().stream().filter(r -> r.contains("/api/register") && r.contains(Uri.encode(email))).count());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reservedCharactersReachTheBackendAsTyped() throws Exception {
        // The "+" in the email and the "&" and "#" in the password would split or cut a query
        // string if sent raw; the backend must store them exactly as typed.
        String email = "dave+" + System.nanoTime() + "@example.com";
        RegisterActivity activity = register(email);
        ((EditText) activity.findViewById(R.id.password)).setText("d&ve #1");
        activity.termsCheckBox.setChecked(true);
        activity.findViewById(R.id.register_button).performClick();
        TestSupport.waitUntil(() -> LoginService.isLoggedIn(activity));
        assertEquals("d&ve #1", backend.user(email).getString("password"));

        // The profile screen then reads and saves the same account, again with "&" and "+" in the
        // values.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.waitUntil(() -> profile.usernameInput.getText().toString().equals("dave"));
        profile.usernameInput.setText("dave & co");
        ((EditText) profile.findViewById(R.id.password)).setText("n+w pw");
        ((EditText) profile.findViewById(R.id.confirm_password)).setText("n+w pw");
        profile.saveButton.performClick();
        // Save is disabled while the request runs and enabled again when it returns, so
        // re-enabling marks completion.
        TestSupport.waitUntil(() -> profile.saveButton.isEnabled());
        assertEquals("dave & co", backend.user(email).getString("username"));
        assertEquals("n+w pw", backend.user(email).getString("password"));
    }

    @Test
    public void registerWithTakenEmailShowsBackendError() throws Exception {
        RegisterActivity activity = register("bob@example.com");
        activity.termsCheckBox.setChecked(true);
        activity.findViewById(R.id.register_button).performClick();
        assertEquals("Email already registered", dialogMessage());
        assertFalse(LoginService.isLoggedIn(activity));
    }

    @Test
    public void registerTermsAndPrivacyLinksOpenWebPages() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView tos = activity.findViewById(R.id.tosTextView);
        Spanned text = (Spanned) tos.getText();
        // Each pair is a link's visible text and the page it must open; the title extra must equal
        // that visible text.
        String[][] links = {{activity.getString(R.string.register_terms), "http://wallpapers.example/terms"},
                {activity.getString(R.string.register_privacy), "http://wallpapers.example/privacypolicy"}};
        for (String[] link : links) {
            // The span is taken at the first character of the link text and clicked directly.
            int at = text.toString().indexOf(link[0]);
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tos);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(link[1], web.getStringExtra("url"));
            assertEquals(link[0], web.getStringExtra("title"));
        }
    }

    @Test
    public void profileShowsAndSavesUsername() throws Exception {
        String email = newUser();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.usernameInput.getText().toString().equals("pat"));

        activity.usernameInput.setText("patricia");
        activity.saveButton.performClick();
        // The button is disabled synchronously on click, before the save request returns.
        assertFalse(activity.saveButton.isEnabled());
        TestSupport.waitUntil(() -> activity.saveButton.isEnabled());
        assertEquals("patricia", backend.user(email).getString("username"));
        // With both password fields left empty, the old password stays and no request for this
        // user may carry "newpassword".
        assertEquals("pat123", backend.user(email).getString("password"));
        for (String request : backend.requests()) {
            assertFalse(request, request.contains(Uri.encode(email)) && request.contains("newpassword"));
        }
    }

    @Test
    public void profilePasswordMismatchShowsErrorAndReenablesSave() throws Exception {
        String email = newUser();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.password)).setText("one");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("two");
        activity.saveButton.performClick();
        // Mismatching passwords are caught before any request is sent, so the stored password
        // keeps its old value.
        assertEquals("The passwords do not match", dialogMessage());
        assertTrue(activity.saveButton.isEnabled());
        assertEquals("pat123", backend.user(email).getString("password"));
    }

    @Test
    public void sessionIsStoredRestoredAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(LoginService.isLoggedIn(context));
        LoginService.saveSession(context, "x@example.com", "pw", 7);
        LoginService.setUserToken(context, "tok");
        // Clearing the in-memory token shows that getUserToken reloads "tok" from storage rather
        // than returning the field.
        LoginService.userToken = "";
        assertTrue(LoginService.isLoggedIn(context));
        assertEquals("tok", LoginService.getUserToken());
        assertEquals("x%40example.com", LoginService.getEmail(context));
        assertEquals("pw", LoginService.getPassword(context));

        // Saving a blank email and password with id 0 logs the user out and blanks the stored
        // email.
        LoginService.saveSession(context, "", "", 0);
        assertFalse(LoginService.isLoggedIn(context));
        assertEquals("", LoginService.getEmail(context));
    }

    private SplashScreenActivity splash(String email, String password) {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Each call removes one started intent, so the loop ends with the queue empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the splash starts MainActivity at once; only what the login starts counts here
        }
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private RegisterActivity register(String email) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.username)).setText("dave");
        ((EditText) activity.findViewById(R.id.password)).setText("dave123");
        return activity;
    }

    private String newUser() throws Exception {
        String email = "pat" + System.nanoTime() + "@example.com";
        // Registers directly through the backend's HTTP API, skipping the register screen; the
        // body is read fully before the stream closes.
        try (InputStream in = new URL("http://backend.example/api/register?username=pat&password=pat123&email=" + email).openStream()) {
            in.readAllBytes();
        }
        // Then signs in as the new user through TestSupport, so the profile screen opens as this
        // account.
        TestSupport.logIn(RuntimeEnvironment.getApplication(), email, "pat123");
        return email;
    }

    private static String dialogMessage() throws Exception {
        // Waits for any dialog to appear, then returns the text of its standard message view.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
