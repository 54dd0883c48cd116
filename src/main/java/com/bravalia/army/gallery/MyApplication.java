/*
 * Application class that creates the preferences wrapper and the DBHelper when the process starts,
 * before any activity, so other code can reach dbHelper by casting the application context. It
 * also records the current activity, and setting it marks the app as running.
 */
package com.bravalia.army.gallery;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import com.bravalia.army.gallery.Helper.DBHelper;
import com.bravalia.army.gallery.utils.MyPrefrences;

public class MyApplication extends MultiDexApplication {
    public MyPrefrences myPrefrences;
    public int interstitialCount = 0;

    public DBHelper dbHelper;

    boolean isRunning = false;
    private Activity mCurrentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        thingsBeforeStartApp();
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
        setRunningActivity(true);
    }

    public void setRunningActivity(boolean running) {
        this.isRunning = running;
    }

    public void thingsBeforeStartApp(){
       myPrefrences = new MyPrefrences(MyApplication.this);
       dbHelper = new DBHelper(this);
    }
}
