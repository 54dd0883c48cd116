/*
 * Splash screen that loads ad id strings, scans the device's photos and videos, and then moves on
 * to the next screen. When online, it reads the database node "ID" once and stores each id through
 * Google_ID, and only then calls init. init checks storage and camera permissions, and on grant
 * getImageData merges MediaStore images and videos into JSON lists kept by PrefUtils. After a
 * fixed delay it starts secondsplash, asks AppOpenManager for its ad and finishes. When offline,
 * none of this runs and the screen stays up with a message.
 */
package com.bravalia.army.gallery.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.AppOpenManager;
import com.bravalia.army.gallery.utils.ConnectionUtils;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds between the end of the media scan and leaving this screen, so the
     * splash stays up for at least 3.5 seconds after the scan.
     */
    private static int SPLASH_TIME_OUT = 3500;
    AppOpenManager appOpenManager;
    Gson gson = new Gson();
    RelativeLayout button;
    /**
     * Permissions that init asks for together, and all three must be granted before getImageData
     * runs through that path.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the splash layout fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The completion listener is empty, so nothing here waits for ad initialization before the
        // Firebase read or the scan starts.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        this.button = findViewById(R.id.button);
        // Built here with this activity so it exists by the time the delayed runnable in
        // getImageData calls showAdIfAvailable.
        this.appOpenManager = new AppOpenManager(this);
        Utills.getScreenResolution(getApplicationContext());
        // A stored value of 0 means the window uses buttonBrightness / 255. If buttonBrightness is
        // still at its default of -1, this gives about -0.004, and a negative value lets the
        // window follow the system brightness. Any other stored value forces full brightness
        // (1.0).
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = params.buttonBrightness / 255.0f;
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = 1.0f;
            getWindow().setAttributes(params);
        }
        // Only the online branch starts the flow, and the return at the end of it keeps the
        // offline button and toast from showing.
        if (ConnectionUtils.isConnected(SplashActivity.this)) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            // The listener runs once with the current data under "ID", so a later change there
            // doesn't start the next screens again.
            database.getReference().child("ID").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // Ids are read from the child named by the first_activity string resource,
                    // under the keys interstitial, native and banner. Each key must exist, since
                    // getValue() is null for an absent child and toString() would then throw
                    // before init is reached.
                    final String First_Interstitial = dataSnapshot.child(SplashActivity.this.getString(R.string.first_activity)).child("interstitial").getValue().toString();
                    // Each id is saved under a key made of the screen prefix plus the ad type, for
                    // example "first_interstitial", so other screens can look it up by that key.
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "first_interstitial", First_Interstitial);

                    final String First_Native = dataSnapshot.child(SplashActivity.this.getString(R.string.first_activity)).child("native").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "first_native", First_Native);

                    final String First_Banner = dataSnapshot.child(SplashActivity.this.getString(R.string.first_activity)).child("banner").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "first_banner", First_Banner);
                    //2nd Activity

                    final String second_Interstitial = dataSnapshot.child(SplashActivity.this.getString(R.string.second_activity)).child("interstitial").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "second_interstitial", second_Interstitial);

                    final String second_Native = dataSnapshot.child(SplashActivity.this.getString(R.string.second_activity)).child("native").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "second_native", second_Native);

                    final String second_Banner = dataSnapshot.child(SplashActivity.this.getString(R.string.second_activity)).child("banner").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "second_banner", second_Banner);
                    //3rd Activity

                    final String third_Interstitial = dataSnapshot.child(SplashActivity.this.getString(R.string.third_activity)).child("interstitial").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "third_interstitial", third_Interstitial);

                    final String third_Native = dataSnapshot.child(SplashActivity.this.getString(R.string.third_activity)).child("native").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "third_native", third_Native);

                    final String third_Banner = dataSnapshot.child(SplashActivity.this.getString(R.string.third_activity)).child("banner").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "third_banner", third_Banner);

                    // The "a_" keys of each screen node are stored under matching names with "_a_"
                    // inserted, for example "first_a_interstitial".
                    final String First_a_Interstitial = dataSnapshot.child(SplashActivity.this.getString(R.string.first_activity)).child("a_interstitial").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "first_a_interstitial", First_a_Interstitial);

                    final String First_a_Native = dataSnapshot.child(SplashActivity.this.getString(R.string.first_activity)).child("a_native").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "first_a_native", First_a_Native);

                    final String First_a_Banner = dataSnapshot.child(SplashActivity.this.getString(R.string.first_activity)).child("a_banner").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "first_a_banner", First_a_Banner);
                    //2nd Activity

                    final String second_a_Interstitial = dataSnapshot.child(SplashActivity.this.getString(R.string.second_activity)).child("a_interstitial").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "second_a_interstitial", second_a_Interstitial);

                    final String second_a_Native = dataSnapshot.child(SplashActivity.this.getString(R.string.second_activity)).child("a_native").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "second_a_native", second_a_Native);

                    final String second_a_Banner = dataSnapshot.child(SplashActivity.this.getString(R.string.second_activity)).child("a_banner").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "second_a_banner", second_a_Banner);
                    //3rd Activity

                    final String third_a_Interstitial = dataSnapshot.child(SplashActivity.this.getString(R.string.third_activity)).child("a_interstitial").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "third_a_interstitial", third_a_Interstitial);

                    final String third_a_Native = dataSnapshot.child(SplashActivity.this.getString(R.string.third_activity)).child("a_native").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "third_a_native", third_a_Native);

                    final String third_a_Banner = dataSnapshot.child(SplashActivity.this.getString(R.string.third_activity)).child("a_banner").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "third_a_banner", third_a_Banner);

                    final String fourth_a_Banner = dataSnapshot.child(SplashActivity.this.getString(R.string.third_activity)).child("a_banner").getValue().toString();
                    Google_ID.set_GOOGLE_AD_ID(SplashActivity.this, "third_a_banner", fourth_a_Banner);
                    // Runs only after every id above is stored, so the permission check and the
                    // media scan never start before the ids are saved.
                    init();

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Without the ids the start goes on with those stored before.
                    init();
                }
            });
            return;
        }
        // Offline case: no database read and no init, so there is no permission request, no scan
        // and no move to the next screen from here. Only the button is shown and a toast explains
        // why.
        button.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Please connect internet", Toast.LENGTH_LONG).show();
    }


    /**
     * Passes null for the rationale and options and overrides only onGranted. So getImageData runs
     * from here only when every entry in permissions is granted.
     */
    public void init() {
        Permissions.check(SplashActivity.this, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                getImageData();
            }
        });
    }



    /**
     * Only the first result decides. For example, grantResults {GRANTED, DENIED} still counts as
     * granted. Request code 1 is the one used by isStoragePermissionGranted, so only that request
     * leads to a scan here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            if (requestCode == 1) {
                getImageData();
            }

        }
    }



    // Reapply the stored brightness setting when the screen comes back
    @Override
    public void onResume() {
        super.onResume();
        // Same rule as in onCreate. The return stops the full-brightness branch from overwriting
        // the value just set.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = params.buttonBrightness / 255.0f;
            getWindow().setAttributes(params);
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * Handles images first, then videos, using the same steps: load the stored JSON list, add new
     * MediaStore rows to it and save it back. After that it schedules the move to secondsplash. It
     * runs on the calling thread, so the whole scan happens before the delay starts.
     */
    public void getImageData() {
        int i;
        PhotosData photosData;
        //Get Image Data
        String storedPreviousImageData = PrefUtils.getImageList(this);
        ArrayList<PhotosData> localList;

        Type imageType = new TypeToken<List<PhotosData>>() {
        }.getType();

        // An empty string means no list has been stored yet, so the scan starts from an empty
        // list.
        if (!storedPreviousImageData.equals("")) {
            // The TypeToken keeps the element type as PhotosData. For a List target, Gson builds
            // an ArrayList, which the assignment relies on.
            localList = gson.fromJson(PrefUtils.getImageList(this), imageType);

        } else {
            localList = new ArrayList<PhotosData>();
        }

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};

        // Rows come newest first by DATE_TAKEN. New entries are therefore appended after the
        // stored ones in that order.
        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cur != null) {
            int column_index_folder_name = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int col_bucket_id = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int col_title = cur.getColumnIndex(MediaStore.Images.Media.TITLE);
            int col_orientation = cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            // Each row is read by absolute position. Stored entries are never removed, so the list
            // only grows from run to run.
            for (i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                String dateTaken = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String modifiedDate = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                String imageName = cur.getString(col_title);
                String imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    photosData = new PhotosData();
                    photosData.setImagepath(imagePath);
                    photosData.setImageName(imageName);
                    // A missing date is replaced with the current time as a millisecond string.
                    // For example, a null DATE_TAKEN read at 1700000000000 ms is stored as
                    // "1700000000000".
                    if (dateTaken == null) {
                        photosData.setCreateddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        photosData.setCreateddate(dateTaken);
                    }
                    if (modifiedDate == null) {
                        photosData.setAddeddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        photosData.setAddeddate(modifiedDate);
                    }
                    photosData.setAlbumname(cur.getString(column_index_folder_name));
                    photosData.setAlbumid(cur.getString(col_bucket_id));
                    // Album type "0" marks an image. The video loop below uses "1", so both lists
                    // share the PhotosData type.
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");
                    photosData.setRotate(0);
                    // contains compares entries with PhotosData.equals, so whether a rescanned
                    // photo counts as a duplicate depends on how that method compares them.
                    if (!localList.contains(photosData))
                        localList.add(photosData);
                } catch (Exception e) {
                    // An exception while building one entry skips only that row, and the loop goes
                    // on to the next one.
                    e.printStackTrace();
                }
            }
            // The whole merged list is written back. This happens only when the query returned a
            // cursor, so a null cursor leaves the stored image list unchanged.
            PrefUtils.setImageList(getApplicationContext(), gson.toJson(localList));
            cur.close();
        }


        // Video scan: the same load, merge and save steps as for images, with its own stored list.
        String storedPreviousVideoData = PrefUtils.getVideoList(this);
        ArrayList<PhotosData> videoData;

        Type videoType = new TypeToken<List<PhotosData>>() {
        }.getType();

        if (!storedPreviousVideoData.equals("")) {
            videoData = gson.fromJson(PrefUtils.getVideoList(this), videoType);

        } else {
            videoData = new ArrayList<PhotosData>();
        }


        String[] projectionvideo = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION};

        // Sorted newest first by DATE_TAKEN, like the image query.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionvideo, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (videoCursor != null) {
            int column_index_folder_name = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int col_bucket_id = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int col_title = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int reso = videoCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            int dur = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);

            for (i = 0; i < videoCursor.getCount(); i++) {
                videoCursor.moveToPosition(i);
                String dateTaken = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String modifiedDate = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String videoName = videoCursor.getString(col_title);
                String imagePath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                try {
                    photosData = new PhotosData();
                    photosData.setImagepath(imagePath);
                    photosData.setImageName(videoName);
                    if (dateTaken == null) {
                        photosData.setCreateddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        photosData.setCreateddate(dateTaken);
                    }
                    if (modifiedDate == null) {
                        photosData.setAddeddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        photosData.setAddeddate(modifiedDate);
                    }
                    photosData.setAlbumname(videoCursor.getString(column_index_folder_name));
                    photosData.setAlbumid(videoCursor.getString(col_bucket_id));
                    photosData.setAlbumtype("1");

                    // Resolution is kept as the raw string from the column, and images get ""
                    // instead.
                    photosData.setResolution(videoCursor.getString(reso));
                    long millis = videoCursor.getLong(dur);
                    int seconds = (int) (millis / 1000) % 60;
                    long minutes = ((millis / (1000 * 60)) % 60);
                    long hours = ((millis / (1000 * 60 * 60)) % 24);
                    // Duration is stored as raw milliseconds read from the DURATION column.
                    photosData.setDurationmilisecond(millis);
                    photosData.setRotate(0);
                    if (!videoData.contains(photosData))
                        videoData.add(photosData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Saved only when the video cursor is non-null, like the image list.
            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(videoData));
            videoCursor.close();
        }

        // Handler() binds to the calling thread's looper, so the runnable runs on that thread 3500
        // ms later. It starts secondsplash, then asks for the app-open ad, and finish() removes
        // the splash so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, secondsplash.class));
                appOpenManager.showAdIfAvailable();
                SplashActivity.this.finish();
            }
        }, SPLASH_TIME_OUT);


    }

    /**
     * On API 23 and above it checks write storage access. If that is missing, it requests it with
     * code 1 and returns false, and onRequestPermissionsResult then runs getImageData once the
     * permission is granted. Below API 23 it returns true, since permissions there are granted at
     * install.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            }
            Log.v("sdcard", "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return false;
        }
        Log.v("sdcard", "Permission is granted");
        return true;
    }

    /**
     * Adds nothing beyond the base onStart, and the flow starts from onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }
}
