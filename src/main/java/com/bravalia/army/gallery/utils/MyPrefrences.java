package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video player's settings. Nothing writes them, so the defaults hold: play on open, no
 * looping, and the controls hide by themselves.
 */
public class MyPrefrences {

    private static final String PREFERENCE_NAME = "videoplayerpreferences";
    private static final String ISAUTOPLAY = "isautoplay";
    private static final String ISREPEATLOOPING = "isrepeatlooping";
    private static final String AUTOCONTROLHIDE = "autocontrolhide";

    private SharedPreferences preferences;

    public MyPrefrences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getISAUTOPLAY() {
        return preferences.getBoolean(ISAUTOPLAY, true);
    }

    public boolean getISREPEATLOOPING() {
        return preferences.getBoolean(ISREPEATLOOPING, false);
    }

    public boolean getAUTOCONTROLHIDE() {
        return preferences.getBoolean(AUTOCONTROLHIDE, true);
    }
}
