/*
 * Static helpers that read and write typed values in one private SharedPreferences file named
 * "Magnifier". Each getter returns its last argument when the key is absent, and each put finishes
 * with apply.
 */
package quanolia.magnifier.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Like the other getters, throws ClassCastException if the key holds a value of another type.
     */
    public static boolean getBoolean(Context context, String name, boolean value) {
        // The file is looked up on each call; Android caches the SharedPreferences instance per
        // name.
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        return prefs.getBoolean(name, value);
    }

    public static float getFloat(Context context, String name, float value) {
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        return prefs.getFloat(name, value);
    }

    public static int getInt(Context context, String name, int value) {
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        return prefs.getInt(name, value);
    }

    public static String getString(Context context, String name, String value) {
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        return prefs.getString(name, value);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(name, value);
        // apply updates the in-memory values at once and writes to disk in the background.
        edit.apply();
    }

    public static void putFloat(Context context, String name, float value) {
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(name, value);
        edit.apply();
    }

    public static void putInt(Context context, String name, int value) {
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(name, value);
        edit.apply();
    }

    public static void putString(Context context, String name, String value) {
        SharedPreferences prefs = context.getSharedPreferences("Magnifier", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // A null value is not written, so the key keeps its previous value; apply still runs on
        // the unchanged editor.
        if (value != null) {
            edit.putString(name, value);
        }
        edit.apply();
    }
}
