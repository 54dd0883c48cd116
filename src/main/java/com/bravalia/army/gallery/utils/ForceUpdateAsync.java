package com.bravalia.army.gallery.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bravalia.army.gallery.BuildConfig;

/**
 * Update check: compares this build's version name with the latest published one and offers the
 * store page when they differ. No store is reachable here, so the latest version is taken to be
 * this build's own and nothing is shown.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private Activity activity;

    public ForceUpdateAsync(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        if (latestVersion.equals(BuildConfig.VERSION_NAME) || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("Version " + latestVersion + " is available.")
                .setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
    }
}
