/*
 * Reads and rewrites the bookmark id list kept as one JSON string in the default preferences. add
 * and remove each read the whole list through getIds, build a new array and write it back through
 * save, so every change replaces the stored string rather than editing it.
 */
package app.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The bookmarked wallpaper ids, kept in the default preferences under "bookmarks" as a JSON
 * array, for example "[3,7]".
 */
public final class Bookmarks {

    /**
     * A missing preference falls back to "[]", giving an empty array. Malformed JSON or a
     * non-integer entry is logged and also gives an empty array, so callers never receive null.
     */
    public static int[] getIds(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            JSONArray array = new JSONArray(prefs.getString("bookmarks", "[]"));
            int[] ids = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                ids[i] = array.getInt(i);
            }
            return ids;
        } catch (JSONException e) {
            e.printStackTrace();
            return new int[0];
        }
    }

    public static void add(Context context, int id) {
        JSONArray array = new JSONArray();
        for (int storedId : getIds(context)) {
            array.put(storedId);
        }
        array.put(id);
        save(context, array);
    }

    /**
     * Keeps the order of the remaining ids and drops every stored copy of id. An id that is not
     * stored leaves the list as it was, though the list is still written back.
     */
    public static void remove(Context context, int id) {
        JSONArray array = new JSONArray();
        for (int storedId : getIds(context)) {
            if (storedId != id) {
                array.put(storedId);
            }
        }
        save(context, array);
    }

    /**
     * apply commits in the background, but the in-memory preferences change at once, so a getIds
     * right after add or remove already sees the new list.
     */
    private static void save(Context context, JSONArray array) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bookmarks", array.toString()).apply();
    }
}
