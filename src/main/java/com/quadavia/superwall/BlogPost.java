/*
 * Models a news post parsed from a JSON object and fetches a page of posts over HTTP. load builds
 * the URL from offset, count and the query parameters, sends a GET through Volley, parses the JSON
 * array into posts and hands the list to the callback. A JSON error is only logged, so the
 * callback is not called. A network error goes to ErrorLogListener.
 */
package com.quadavia.superwall;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.NetworkUtils;

import app.ui.ErrorLogListener;

/**
 * A news post (api/posts). type 1 is shown as a headline card, 0 as an article card.
 */
public final class BlogPost {
    public int id;
    public String title;
    public String date;
    public int type;
    public int video;
    public String[] images;

    /**
     * Every key is required. A missing key or a wrong type throws JSONException, which load
     * catches for the whole response, so one bad post drops the entire page.
     */
    public BlogPost(JSONObject obj) throws JSONException {
        this.id = obj.getInt("id");
        this.title = obj.getString("title");
        this.date = obj.getString("date");
        this.type = obj.getInt("type");
        this.video = obj.getInt("video");
        JSONArray imageArray = obj.getJSONArray("images");
        this.images = new String[imageArray.length()];
        for (int i = 0; i < imageArray.length(); i++) {
            this.images[i] = imageArray.getString(i);
        }
    }

    public static void load(Context context, int offset, int count, Map<String, String> params, boolean videosOnly, final BlogPostsCallback callback) {
        RequestQueue queue = Volley.newRequestQueue(context);
        // The page is named by offset and count in the path, so offset 20 and count 10 give
        // api/posts/20/10 followed by the built query.
        String url = "http://backend.example/" + "api/posts/" + offset + "/" + count + "?" + NetworkUtils.buildQuery(params);
        // The flag is joined with & after the built query, so with empty params the URL ends in
        // ?&video=1.
        if (videosOnly) {
            url = url + "&video=1";
        }
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    List<BlogPost> posts = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        posts.add(new BlogPost(array.getJSONObject(i)));
                    }
                    callback.onPostsLoaded(posts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorLogListener()));
    }

    public interface BlogPostsCallback {
        void onPostsLoaded(List<BlogPost> posts);
    }
}
