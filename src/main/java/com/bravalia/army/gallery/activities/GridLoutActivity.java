/*
 * Loads the path of every image in external media storage, oldest DATE_TAKEN first, and shows them
 * in a grid. onCreate sets the window brightness from a saved value and attaches an empty adapter.
 * It then starts a background task. The task fills imagesPaths off the main thread, and its
 * onPostExecute hides the spinner and hands the whole list to the adapter in one call.
 */
package com.bravalia.army.gallery.activities;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.adapter.GridListAdapter;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.Utils;

import java.util.ArrayList;

public class GridLoutActivity extends AppCompatActivity {

    /**
     * Replaced in doInBackground and read in onPostExecute. AsyncTask makes the background writes
     * visible to the UI thread.
     */
    ArrayList<PhotosData> imagesPaths;
    GridListAdapter gridListAdapter;
    GridView gridAlbum;
    ProgressBar pb_loading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumphotolist);
        // A stored value of 0 sets screen brightness to buttonBrightness scaled down by 255. Any
        // other stored value forces full brightness (1.0).
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = layout.buttonBrightness / 255.0f;
            getWindow().setAttributes(layout);
        } else {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = 1;
            getWindow().setAttributes(layout);
        }

        gridAlbum = findViewById(R.id.gridAlbum);
        pb_loading = findViewById(R.id.pb_loading);

        // The adapter starts empty and stays empty until the background query completes.
        gridListAdapter = new GridListAdapter(getApplicationContext());
        gridAlbum.setAdapter(gridListAdapter);
        Log.e("gridlayout", "true");

        // The query runs off the main thread so a large media library does not block onCreate.
        new GetImagesAdded().execute();

    }

    public class GetImagesAdded extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            imagesPaths = new ArrayList<>();
            final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " ASC";
            // A null selection returns all images. Only the DATA column is read below, even though
            // more columns are requested.
            Cursor cursor = GridLoutActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID}, null, null, orderBy);
            // A null cursor leaves the list empty, so the grid stays blank while the spinner is
            // still hidden.
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Rows are visited by index from 0 to getCount() - 1, keeping the ascending
                    // date order.
                    cursor.moveToPosition(i);
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    try {
                        PhotosData photodata = new PhotosData();
                        photodata.setImagepath(path);
                        imagesPaths.add(photodata);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closed here because the cursor is not used after the loop.
                cursor.close();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pb_loading.setVisibility(View.GONE);
            // Runs on the UI thread, so the adapter can be changed safely here.
            gridListAdapter.addAll(imagesPaths);
        }
    }

}
