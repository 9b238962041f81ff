/*
 * Static helpers over one private SharedPreferences file named "KisanBandi". Screens use them to
 * store and read strings, booleans and string lists under plain keys. Writes use apply, so they
 * land in memory at once and on disk in the background.
 */
package com.renrilio.kisanbandi.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class Sharedpreference {
    private static final String PREF_NAME = "KisanBandi";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void storeStringValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key) {
        // A missing key reads as "", so callers cannot tell an empty stored value from no value.
        return getPreferences(context).getString(key, "");
    }

    public static void storeBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolen(Context context, String key) {
        // A missing key reads as false.
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Stores a list as a count key plus one key per element. For example, "ids" with ["a","b"]
     * writes ids_size=2, ids_0="a" and ids_1="b". Keys left from a longer earlier list are not
     * removed, so readers must stop at the stored size.
     */
    public static void setArrayPrefs(String arrayName, ArrayList<String> array, Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(arrayName + "_size", array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.putString(arrayName + "_" + i, array.get(i));
        }
        // All keys go in one editor, so they are applied together.
        editor.apply();
    }
}
