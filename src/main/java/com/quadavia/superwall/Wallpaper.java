/*
 * Holds one wallpaper's fields as read from a JSON object, and loads lists of them over Volley
 * with a per-url response cache as the fallback. fetchWallpapers stores the callback on the
 * instance and builds the url from offset, count and query params. It then either reads the cache
 * alone or sends a GET whose listeners cache the answer or fall back to loadCachedWallpapers.
 * Every successful path ends in parseWallpapers, which turns the JSON array into Wallpaper objects
 * and calls onLoaded or onFailure.
 */
package com.quadavia.superwall;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import storage.ResponseCache;
import util.NetworkUtils;

import app.share.Bookmarks;
import app.ui.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Wallpaper {
    public String author;
    public int authorId;
    public double avgRating;
    /**
     * Set by fetchWallpapers and read by the list listeners only when the answer arrives. A second
     * fetch on the same instance before then sends the first answer to the newer callback.
     */
    public WallpapersCallback callback;
    public int featured;
    public int height;
    public int id;
    public String imageUrl;
    public WallpaperCallback loadCallback;
    public String name;
    public String previewUrl;
    public int size;
    public String text;
    public String thumbUrl;
    public int totalRatings;
    public String type;
    public int width;

    public interface WallpapersCallback {
        void onFailure();

        void onLoaded(List<Wallpaper> list, boolean fromCache);
    }

    public interface WallpaperCallback {}

    public Wallpaper() {}

    /**
     * Each getX throws when its key is missing or has the wrong type, and the catch takes any
     * Exception. The first bad key stops the parse, and the later fields keep their defaults (0 or
     * null) while the object is still returned.
     */
    public Wallpaper(JSONObject json) {
        try {
            this.id = json.getInt("id");
            this.name = json.getString("name");
            this.text = json.getString("text");
            // These values are not kept, but the keys must still be present, or the parse stops
            // before "featured".
            json.getString("submission_date");
            json.getInt("viewed");
            json.getInt("shared");
            json.getInt("favorited");
            this.featured = json.getInt("featured");
            this.avgRating = json.getDouble("avgrating");
            this.totalRatings = json.getInt("totalratings");
            this.width = json.getInt("width");
            this.height = json.getInt("height");
            this.size = json.getInt("size");
            this.type = json.getString("type");
            // "author" is optional, but "author_id" is required.
            if (json.has("author")) {
                this.author = json.getString("author");
            }
            this.authorId = json.getInt("author_id");
            if (json.has("premium")) {
                json.getInt("premium");
            }
            // "image" is a string that holds a JSON array of file names, and only the first name
            // is used. For "a.jpg" the urls end in uploads/a.jpg, uploads/thumb_a.jpg and
            // uploads/prev_a.jpg. An empty array leaves all three null.
            JSONArray array = new JSONArray(json.getString("image"));
            if (array.length() > 0) {
                this.imageUrl = "http://wallpapers.example/" + "uploads/" + array.getString(0);
                this.thumbUrl = "http://wallpapers.example/" + "uploads/thumb_" + array.getString(0);
                this.previewUrl = "http://wallpapers.example/" + "uploads/prev_" + array.getString(0);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty array yields onLoaded with an empty list. An element that is not an object makes
     * getJSONObject throw, so the whole list fails rather than one entry.
     */
    public static void parseWallpapers(Context context, String response, WallpapersCallback callback, boolean fromCache) {
        try {
            JSONArray array = new JSONArray(response);
            List wallpapers = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                wallpapers.add(new Wallpaper(array.getJSONObject(i)));
            }
            callback.onLoaded(wallpapers, fromCache);
        }
        catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    /**
     * Linear scan over the bookmarked ids that returns true on the first match.
     */
    public static boolean containsId(Context context, int id) {
        for (int bookmarkId : Bookmarks.getIds(context)) {
            if (bookmarkId == id) {
                return true;
            }
        }
        return false;
    }

    public static void fetchWallpaper(Context context, String id) {
        // A null context sends nothing. Otherwise each call creates a new request queue.
        if (context != null) {
            Volley.newRequestQueue(context).add(new StringRequest(Request.Method.POST, "http://wallpapers.example/" + "api/wallpaper/" + id, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                }
            }));
        }
    }

    public final void fetchWallpapers(FragmentActivity activity, int offset, int count, Map<String, String> params, boolean useCache, WallpapersCallback wallpapersCallback) {
        this.callback = wallpapersCallback;
        RequestQueue queue = Volley.newRequestQueue(activity);
        // Offset 20 and count 10 give api/wallpapers/20/10?query. The same arguments give the same
        // url, which is also the cache key.
        String url = "http://wallpapers.example/" + "api/wallpapers/" + offset + "/" + count + "?" + NetworkUtils.buildQuery(params);
        ResponseCache cache = new ResponseCache(activity);
        // With useCache set, the network is skipped entirely.
        if (useCache) {
            loadCachedWallpapers(activity, url, this.callback);
        } else {
            queue.add(new StringRequest(Request.Method.GET, url, new WallpapersResponseListener(this, cache, url, activity), new WallpapersErrorListener(this, activity, url)));
        }
    }

    public final void loadCachedWallpapers(FragmentActivity activity, String url, WallpapersCallback callback) {
        ResponseCache cache = new ResponseCache(activity);
        String load = cache.get(url);
        // A hit is parsed with fromCache true. A miss shows the retry dialog and also calls
        // onFailure.
        if (load != null) {
            parseWallpapers(activity, load, callback, true);
        } else {
            DialogUtils.showRetryDialog(activity);
            callback.onFailure();
        }
    }

    public final void parseWallpaper(FragmentActivity activity, String response, WallpaperCallback callback) {
        // The callback must be a WallpaperCallbackHandler because of the cast. Text that is not a
        // JSON object only prints the trace, and the handler is not called.
        try {
            ((WallpaperCallbackHandler) callback).handle(new Wallpaper(new JSONObject(response)));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
