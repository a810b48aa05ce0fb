/*
 * Models one backend category and loads the category list over HTTP with Volley. fetchCategories
 * sends a GET with a query built from params and caches the raw body by URL on success. On error
 * it reparses the cached body if one exists. Both paths end in parseCategories, which turns the
 * JSON array into Category objects and reports them to a CategoryCallback. fetchNameById reuses
 * this flow with an empty search and reports the name of each category whose id matches.
 */
package com.quadavia.superwall;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import storage.ResponseCache;
import util.NetworkUtils;

public final class Category
{
    public String name;
    public String imageUrl;
    public int id;
    public boolean isCategoryGroup;

    /**
     * Fields are read in order. A missing or mistyped key throws, the catch logs it, and every
     * field after that point keeps its default: null, 0 or false.
     */
    public Category(JSONObject object)
    {
        try
        {
            id = object.getInt("id");
            // The parent, icon and description values are read only as checks and then dropped,
            // but a missing key still stops the constructor at that step.
            object.getInt("parent");
            isCategoryGroup = object.getInt("is_category_group") == 1;
            name = object.getString("name");
            object.getString("icon");
            object.getString("description");
            imageUrl = "http://backend.example/uploads/" + object.getString("image");

            // image may hold a JSON array of file names, in which case the first entry replaces
            // the URL built above; e.g. ["a.png","b.png"] gives uploads/a.png. For an empty array,
            // or text that is not an array, imageUrl keeps the value built from the whole string.
            JSONArray array = new JSONArray(object.getString("image"));
            if(array.length() > 0)
            {
                imageUrl = "http://backend.example/uploads/" + array.getString(0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void parseCategories(final String response, final CategoryCallback callback)
    {
        try
        {
            // A failure in the outer array or in fetching any element reaches the catch, so the
            // callback gets onFailure and never a partial list. Errors inside one Category are
            // swallowed by its constructor instead.
            JSONArray resultSet = new JSONArray(response);
            ArrayList<Category> categoryList = new ArrayList<>();
            for (int i = 0; i < resultSet.length(); ++i)
            {
                JSONObject jsonObject = resultSet.getJSONObject(i);
                Category category = new Category(jsonObject);
                categoryList.add(category);
            }
            callback.onCategoriesLoaded(categoryList);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            callback.onFailure();
        }
    }

    public static void fetchNameById(Context context, final int id, final CategoryNameCallback callback)
    {
        CategoryCallback finder;
        finder = new CategoryCallback()
        {
            @Override
            public void onCategoriesLoaded(List<Category> categoryList)
            {
                for (int i = 0; i < categoryList.size(); ++i)
                {
                    // Every category with a matching id triggers onNameFound, so duplicate ids
                    // give several calls and no match gives none.
                    if (categoryList.get(i).id == id)
                    {
                        callback.onNameFound(categoryList.get(i).name);
                    }
                }
            }

            @Override
            public void onFailure() {}
        };

        HashMap<String, String> param = new HashMap<>();
        param.put("search", "");

        fetchCategories(context, param, finder);
    }

    public static void fetchCategories(Context context, Map<String, String> params, final CategoryCallback callback)
    {
        // A new request queue and a new cache object are created on every call.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The full URL, query included, is the cache key for both branches below, so the fallback
        // only finds a body stored for the exact same query.
        String url = "http://backend.example/" + "api/categories?" + NetworkUtils.buildQuery(params);
        final ResponseCache cache = new ResponseCache(context);

        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener()
        {
            @Override
            public final void onResponse(Object result)
            {
                String response = (String) result;
                cache.put(url, response);
                Category.parseCategories(response, callback);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                String response = cache.get(url);
                if (response != null)
                {
                    Category.parseCategories(response, callback);
                } else
                {
                    callback.onFailure();
                }
            }
        }
        ));
    }

    public interface CategoryCallback
    {
        void onCategoriesLoaded(List<Category> categoryList);

        void onFailure();
    }

    public interface CategoryNameCallback
    {
        void onNameFound(String name);
    }
}
