package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

/**
 * The vault lock's settings (the lock flag, the PIN, the security question and its answer), kept
 * in the Utills.LOGIN_PREFERENCE file. Writes use commit, so a value is stored before the call
 * returns.
 */
public class LoginPreferenceManager {

    public static void SaveBooleanData(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Utills.LOGIN_PREFERENCE, MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean GetbooleanData(Context context, String key) {
        return context.getSharedPreferences(Utills.LOGIN_PREFERENCE, MODE_PRIVATE).getBoolean(key, false);
    }

    public static void SaveStringData(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Utills.LOGIN_PREFERENCE, MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null for a key never saved.
     */
    public static String GetStringData(Context context, String key) {
        return context.getSharedPreferences(Utills.LOGIN_PREFERENCE, MODE_PRIVATE).getString(key, null);
    }
}
