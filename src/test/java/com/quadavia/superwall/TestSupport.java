package com.quadavia.superwall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the backend stand-in and waits for the app's asynchronous work (Volley and Picasso
 * threads deliver on the main looper).
 */
final class TestSupport {
    static BackendServer backend;
    static Context startedFor;

    /**
     * The backend stand-in of the running test: each test gets a fresh one with the data file's
     * state, so what one test stores does not leak into another.
     */
    static synchronized BackendServer backend() throws Exception {
        if (backend == null || startedFor != RuntimeEnvironment.getApplication()) {
            if (backend != null) {
                backend.stop();
            }
            backend = BackendServer.start(0);
            startedFor = RuntimeEnvironment.getApplication();
        }
        return backend;
    }

    /**
     * Logs in on the backend and stores the session as the login screen does.
     */
    static void logIn(Context context, String email, String password) throws Exception {
        backend();
        try (InputStream in = new URL("http://backend.example/api/login?email=" + email + "&password=" + password).openStream()) {
            JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            LoginService.saveSession(context, email, password, answer.getJSONObject("user").getInt("id"));
            LoginService.setUserToken(context, answer.getString("token"));
        }
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Advances the clock too: Picasso's dispatcher delivers in timed batches.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
