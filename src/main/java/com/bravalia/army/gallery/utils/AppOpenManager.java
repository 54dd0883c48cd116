package com.bravalia.army.gallery.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app-open ad of Google Mobile Ads, an ad service that is not rebuilt here. No ad
 * ever loads, so showAdIfAvailable finds none and shows nothing.
 */
public class AppOpenManager {

    private static final String TAG = "AppOpenManager";

    private Activity activity;

    public AppOpenManager(Activity activity) {
        this.activity = activity;
    }

    public void showAdIfAvailable() {
        Log.d(TAG, "No app-open ad has loaded for " + activity.getLocalClassName());
    }
}
