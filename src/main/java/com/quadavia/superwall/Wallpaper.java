package com.quadavia.superwall;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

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

    public Wallpaper(JSONObject jSONObject) {
        try {
            this.id = jSONObject.getInt("id");
            this.name = jSONObject.getString("name");
            this.text = jSONObject.getString("text");
            jSONObject.getString("submission_date");
            jSONObject.getInt("viewed");
            jSONObject.getInt("shared");
            jSONObject.getInt("favorited");
            this.featured = jSONObject.getInt("featured");
            this.avgRating = jSONObject.getDouble("avgrating");
            this.totalRatings = jSONObject.getInt("totalratings");
            this.width = jSONObject.getInt("width");
            this.height = jSONObject.getInt("height");
            this.size = jSONObject.getInt("size");
            this.type = jSONObject.getString("type");
            if (jSONObject.has("author")) {
                this.author = jSONObject.getString("author");
            }
            this.authorId = jSONObject.getInt("author_id");
            if (jSONObject.has("premium")) {
                jSONObject.getInt("premium");
            }
            JSONArray jSONArray = new JSONArray(jSONObject.getString("image"));
            if (jSONArray.length() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("http://wallpapers.example/");
                stringBuilder.append("uploads/");
                stringBuilder.append(jSONArray.getString(0));
                this.imageUrl = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append("http://wallpapers.example/");
                stringBuilder.append("uploads/thumb_");
                stringBuilder.append(jSONArray.getString(0));
                this.thumbUrl = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append("http://wallpapers.example/");
                stringBuilder.append("uploads/prev_");
                stringBuilder.append(jSONArray.getString(0));
                this.previewUrl = stringBuilder.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseWallpapers(Context context, String str, WallpapersCallback callback, boolean fromCache) {
        try {
            JSONArray jSONArray = new JSONArray(str);
            List arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(new Wallpaper(jSONArray.getJSONObject(i)));
            }
            callback.onLoaded(arrayList, fromCache);
        }
        catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    public static boolean containsId(Context context, int id) {
        for (int widgetId : Bookmarks.getIds(context)) {
            if (widgetId == id) {
                return true;
            }
        }
        return false;
    }

    public static void fetchWallpaper(Context context, String str) {
        if (context != null) {
            Volley.newRequestQueue(context).add(new StringRequest(1, "http://wallpapers.example/" + "api/wallpaper/" + str, new Response.Listener() {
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

    public final void fetchWallpapers(FragmentActivity activity, int category, int page, Map<String, String> map, boolean useCache, WallpapersCallback wallpapersCallback) {
        this.callback = wallpapersCallback;
        RequestQueue queue = Volley.newRequestQueue(activity);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://wallpapers.example/");
        stringBuilder.append("api/wallpapers/");
        stringBuilder.append(category);
        stringBuilder.append("/");
        stringBuilder.append(page);
        stringBuilder.append("?");
        stringBuilder.append(NetworkUtils.buildQuery(map));
        String url = stringBuilder.toString();
        ResponseCache cacheStore = new ResponseCache(activity);
        if (useCache) {
            loadCachedWallpapers(activity, url, this.callback);
        } else {
            queue.add(new StringRequest(0, url, new WallpapersResponseListener(this, cacheStore, url, activity), new WallpapersErrorListener(this, activity, url)));
        }
    }

    public final void loadCachedWallpapers(FragmentActivity activity, String str, WallpapersCallback callback) {
        ResponseCache cacheStore = new ResponseCache(activity);
        String load = cacheStore.get(str);
        if (load != null) {
            parseWallpapers(activity, load, callback, true);
        } else {
            DialogUtils.showRetryDialog(activity);
            callback.onFailure();
        }
    }

    public final void parseWallpaper(FragmentActivity activity, String str, WallpaperCallback callback) {
        try {
            ((WallpaperCallbackHandler) callback).handle(new Wallpaper(new JSONObject(str)));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
