/*
 * Saves and reads string values in the private shared-preferences file named by GOOGLE_AD_ID; a
 * missing key reads as "1".
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Google_ID {
    public static String GOOGLE_AD_ID = "google_ad_id";

    public static void set_GOOGLE_AD_ID(Context context, String key, String name) {
        Log.d("Utils", "Saving:" + key + ":" + name);
        SharedPreferences.Editor editor = context.getSharedPreferences(GOOGLE_AD_ID, Context.MODE_PRIVATE).edit();
        editor.putString(key, name);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static String get_GOOGLE_AD_ID(Context context, String id) {
        Log.d("Utils", "Get:" + id);
        return context.getSharedPreferences(GOOGLE_AD_ID, Context.MODE_PRIVATE).getString(id, "1");
    }
}
