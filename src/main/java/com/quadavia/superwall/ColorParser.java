package com.quadavia.superwall;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the colour list of api/colors, e.g. [{"id":1,"name":"Blue","color":"#2196F3"}], and
 * darkens a colour for the status and navigation bars.
 */
public final class ColorParser {

    public interface ParseListener {
        default void onColorsLoaded(List<Integer> colors) {
        }
    }

    public static void parse(String json, ParseListener listener) {
        try {
            JSONArray array = new JSONArray(json);
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                colors.add(Color.parseColor(array.getJSONObject(i).getString("color")));
            }
            listener.onColorsLoaded(colors);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Each RGB channel at 80 %, alpha kept. For example #2196F3 becomes #1A78C2.
    public static int toStatusBarColor(int color) {
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f));
    }
}
