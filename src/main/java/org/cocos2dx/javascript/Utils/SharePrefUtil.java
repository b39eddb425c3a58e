/*
 * Reads and writes booleans and strings in one private preferences file, game_prefs, which is
 * opened again on each call.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class SharePrefUtil {
    private static final String NAME = "game_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBooleanData(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a later read in the same process already
        // sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putStringData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
