/*
 * Models a review parsed from JSON and fetches reviews from the wallpaper backend. loadReviews
 * lists every review of one wallpaper for a ReviewsLoadListener. loadOwn asks for the signed-in
 * user's review, with the stored email, password and token in the query, and leaves the answer to
 * ReviewResponseListener.
 */
package com.quadavia.superwall;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.ui.ErrorLogListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's review of a wallpaper. "written" is true when the review has text.
 */
public final class Review {
    public String username;
    public String text;
    public boolean written;

    public interface ReviewLoadCallback {}

    public interface ReviewRetryCallback {
        void retry();
    }

    public interface ReviewsLoadListener {
        void onReviewsLoaded(List<Review> list);
    }

    /**
     * username and text are both required; a missing key throws JSONException.
     */
    public Review(JSONObject json) throws JSONException {
        this.username = json.getString("username");
        this.text = json.getString("text");
        this.written = this.text.length() > 0;
    }

    /**
     * The listener is called only after every entry has parsed, so one malformed review drops the
     * whole list and only a stack trace is logged.
     */
    public static void loadReviews(FragmentActivity activity, int wallpaperId, final ReviewsLoadListener listener) {
        String url = "http://wallpapers.example/" + "api/reviews?wallpaperid=" + wallpaperId;
        Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    List<Review> reviews = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        reviews.add(new Review(array.getJSONObject(i)));
                    }
                    listener.onReviewsLoaded(reviews);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorLogListener()));
    }

    public static void loadOwn(FragmentActivity activity, int wallpaperId, ReviewLoadCallback callback) {
        // getEmail and getPassword already return URL-encoded values. The token is taken from
        // LoginService.userToken, which isLoggedIn reloads from preferences just before
        // showWallpaper calls this.
        String url = "http://wallpapers.example/" + "api/review?wallpaperid=" + wallpaperId
                + "&email=" + LoginService.getEmail(activity)
                + "&password=" + LoginService.getPassword(activity)
                + "&usertoken=" + LoginService.getUserToken();
        Volley.newRequestQueue(activity).add(new StringRequest(Request.Method.GET, url, new ReviewResponseListener(activity, callback), new NoOpErrorListener()));
    }
}
