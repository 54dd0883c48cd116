/*
 * Each call to Ratus builds and shows a new AlertDialog, so calling it twice stacks two prompts.
 * The store link uses the running app's own package name.
 */
package com.bravalia.army.gallery.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The prompt shown on leaving: "Rate" opens the app's store page, "Exit" closes the activity, and
 * cancelling keeps it open.
 */
public class RateUs {

    private Activity activity;

    public RateUs(Activity activity) {
        this.activity = activity;
    }

    public void Ratus() {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    try {
                        // A market: link needs an installed app that can open it. Without one,
                        // startActivity throws ActivityNotFoundException and the catch below opens
                        // the store's web page.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        // Same package id as a web address, opened by whatever handles https
                        // links, usually a browser.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Exit", (dialog, which) -> activity.finish())
                .setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
