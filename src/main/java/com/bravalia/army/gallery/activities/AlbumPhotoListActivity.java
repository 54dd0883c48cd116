/*
 * Shows one album's photos and videos in a three-column grid and lets the user select items to
 * hide, move, copy, delete or share. The album arrives as JSON in the launching intent and is kept
 * in albumItems. GetAllPhotoAsync turns albumItems into display records in photosDatas, sorted
 * newest first, and hands them with selectionArray to ImageAdapter. Each file action runs as an
 * AsyncTask that changes the file, its MediaStore row, the image or video list saved through
 * PrefUtils and albumItems, then calls init() to reload the grid. Tapping a cell opens
 * ImageSlidingActivity with request code 49, and onActivityResult folds its answer back into
 * albumItems; a native ad and an interstitial ad are loaded alongside.
 */
package com.bravalia.army.gallery.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.adapter.MoveAlbumListAdapter;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.BrightnessFilterTransformation;
import com.bravalia.army.gallery.utils.Constant;
import com.bravalia.army.gallery.utils.DataClass;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.Google_Native_View;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.MarginDecoration;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.SquareImageView;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public class AlbumPhotoListActivity extends AppCompatActivity {

    /**
     * Folder that HidePhotoTask moves files into, under the root of primary external storage.
     * createImageDir makes it before a hide run, and every hidden file's new name is picked inside
     * it.
     */
    public static final String hideImage = String.valueOf(Environment.getExternalStorageDirectory()) + "/.PhotoApp/.Photos/";
    /**
     * Display copies built by GetAllPhotoAsync from albumItems, with date text in place of raw
     * timestamps and view type 1. The adapter and the viewer both receive this list, so positions
     * in selectionArray refer to it, not to albumItems.
     */
    ArrayList<PhotosData> photosDatas;
    /**
     * Video thumbnail cache keyed by file path. A key mapped to null means a thumbnail task was
     * already started, so binding shows the null bitmap instead of starting another task. Being a
     * WeakHashMap, an entry can disappear once nothing else holds its key string.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<>();
    Toolbar toolbar;
    RecyclerView gridAlbum;
    public Menu menu;
    /**
     * When true, a tap on a cell toggles its selection instead of opening the viewer. A long press
     * sets it, select-all sets or clears it, and it falls back to false when the checked count
     * drops to zero.
     */
    public boolean enableSelectionMode = false;
    Gson gson = new Gson();
    Dialog deleteDialog;
    TextView tvyes, tvno;
    /**
     * Whether the select-all state is on; the menu handler toggles it and the adapter's click
     * handlers recompute it from the checked count.
     */
    boolean isAllSelected = false;
    String albumname;
    /**
     * Position-to-checked map for the grid. It is replaced on every reload and on each select-all
     * toggle, and the adapter keeps the same instance, so a new one only takes effect once a new
     * adapter is built.
     */
    SparseBooleanArray selectionArray;
    private int itemWidth = 100;
    ProgressBar pb_loading;
    public ImageAdapter imageAdapter;
    public GetAllPhotoAsync getAllPhotoAsync;
    /**
     * Raw album records with numeric date strings; the source every reload reads. The delete, hide
     * and move code and onActivityResult remove or replace entries here before calling init().
     */
    ArrayList<PhotosData> albumItems;
    String albumid;
    /**
     * Item count passed by the caller. The title shows it, and the delete and hide tasks compare
     * the number of selected items against it to decide whether to close the screen.
     */
    int photoount;
    GridLayoutManager mLayoutManager;
    ProgressDialog loading = null;
    ListView listAlbum;
    MoveAlbumListAdapter moveAlbumListAdapter;
    /**
     * Destination folder for MoveImageTask. ShowAlertOption sets it from the chosen album, and the
     * add-album dialog sets it to the folder it just made.
     */
    String imageMovePath;
    ArrayList<AlbumData> albumDatas;
    InterstitialAd mInterstitialAdMob;

    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11; the "+ 1 - 1" in the callers leaves the index
     * unchanged, so MONTH 2 gives "March".
     */
    String[] month = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};
    /**
     * Gson type for a list of PhotosData, used to parse both the saved image list and the saved
     * video list.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();

    /**
     * Order matters: albumItems must be read from the intent before init(), because the loader
     * that init() starts iterates that list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_albumphotolist);

        // The delete confirmation dialog is built once here and shown again for every delete
        // request; deletePhotoFromMenu binds its buttons each time.
        deleteDialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        deleteDialog.setContentView(R.layout.deletedailog);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        String google_native = Google_ID.get_GOOGLE_AD_ID(AlbumPhotoListActivity.this,"second_native");
        Google_Native(google_native);

        String a_interstitial = Google_ID.get_GOOGLE_AD_ID(AlbumPhotoListActivity.this,"second_a_interstitial");
        Google_Interstitial_Load(a_interstitial);

        // A stored brightness of 0 sets screen brightness to buttonBrightness divided by 255; any
        // other value forces full brightness (1f). The same stored value also picks the plain or
        // dimmed thumbnail path in the adapter.
        int brightness = Utils.getBrightness(getApplicationContext(), "param_valid_brightness");
        if (brightness == 0) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = layoutpars.buttonBrightness / 255f;
            getWindow().setAttributes(layoutpars);
        } else {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = 1f;
            getWindow().setAttributes(layoutpars);

        }
        // The "data" extra is a JSON array of PhotosData; the title name, count and album id come
        // from their own extras.
        albumItems = gson.fromJson(getIntent().getStringExtra("data"), new TypeToken<ArrayList<PhotosData>>() {
        }.getType());
        albumname = getIntent().getStringExtra("albumname");
        photoount = getIntent().getIntExtra("photoount", 0);
        albumid = getIntent().getStringExtra("albumid");
        init();


    }

    /**
     * Called at start-up and again after every change. Each call sets up the toolbar and grid and
     * starts a new GetAllPhotoAsync, which rebuilds photosDatas and a fresh adapter.
     */
    public void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The light status bar flag only exists from API 23, so older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(albumname + "(" + photoount + ")");
        // The toolbar's up arrow ends the screen with RESULT_OK, the same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        gridAlbum = findViewById(R.id.gridAlbum);
        // Three columns; the span lookup set with each adapter gives view type 2 two columns and
        // every other type one.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        gridAlbum.addItemDecoration(new MarginDecoration(getApplicationContext(), getResources().getDimensionPixelSize(R.dimen._1sdp)));
        gridAlbum.setLayoutManager(mLayoutManager);
        pb_loading = findViewById(R.id.pb_loading);


        // The loader reads albumItems. init() is run again after every change to reload the
        // grid.
        getAllPhotoAsync = new GetAllPhotoAsync("");
        getAllPhotoAsync.execute();


    }

    /**
     * Turns a date string of epoch seconds into "d Month yyyy h :m :s" text in the device's time
     * zone, without zero padding. For "0" in a UTC zone it gives "1 January 1970 0 :0 :0". Null or
     * empty gives "", and non-numeric text makes Long.parseLong throw.
     */
    public String getAddedDate(String date) {


        if (date != null && (!date.equalsIgnoreCase(""))) {

            Calendar cal = Calendar.getInstance();
            // Times 1000 because this value is in seconds, unlike the created date, which the
            // loader treats as milliseconds.
            cal.setTimeInMillis(Long.parseLong(date) * 1000);

            int y = cal.get(Calendar.YEAR);
            int d = cal.get(Calendar.DAY_OF_MONTH);
            int h = cal.get(Calendar.HOUR_OF_DAY);
            int m = cal.get(Calendar.MINUTE);
            int s = cal.get(Calendar.SECOND);

            // Minutes and seconds are not padded, so 9:05:07 shows as "9 :5 :7"; the sort
            // comparator in GetAllPhotoAsync parses this exact shape back.
            return d + " " + month[cal.get(Calendar.MONTH) + 1 - 1] + " " + y + " " + h + " :" + m + " :" + s;
        } else {
            return "";
        }

    }

    /**
     * Keeps the menu so the adapter's click handlers can switch the select-all icon later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photos, menu);
        return true;
    }


    /**
     * Routes the action-bar items. Hide, move and share act on the adapter's checked items, and
     * select-all swaps selectionArray and rebuilds the adapter.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_selectall:
                // Turning select-all off drops every selection with a fresh empty array and leaves
                // selection mode.
                if (isAllSelected) {
                    isAllSelected = false;
                    enableSelectionMode = false;
                    selectionArray = new SparseBooleanArray();
                    refreshAdapter();
                    item.setIcon(R.drawable.ic_unselectall);
                } else {
                    isAllSelected = true;
                    enableSelectionMode = true;
                    // Turning it on marks every position of the current list true. The icon
                    // changes only when an adapter already exists, although the flags change
                    // either way.
                    if (imageAdapter != null) {
                        selectionArray = imageAdapter.getSparseAraay();
                        refreshAdapter();
                        item.setIcon(R.drawable.iv_selectall);
                    }


                }
                return true;

            case R.id.menu_hide:
                hidePhoto();
                return true;

            // Opens the album chooser with the checked items; with none checked only a toast
            // appears.
            case R.id.menu_album:
                if (imageAdapter != null) {
                    ArrayList<PhotosData> temp = imageAdapter.getCheckedItems();

                    if (temp.size() > 0) {
                        getAlbumList(temp);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                    }
                }


                return true;
            // The confirmation dialog opens even with nothing checked; the empty check happens
            // when Yes is pressed.
            case R.id.menu_delete:


                if (imageAdapter != null) {
                    ArrayList<PhotosData> temp = imageAdapter.getCheckedItems();

                    deletePhotoFromMenu(temp);


                }


                return true;

            // Shares the checked items in one multi-item intent; with none checked only a toast
            // appears.
            case R.id.menu_share:


                if (imageAdapter != null) {
                    ArrayList<PhotosData> temp = imageAdapter.getCheckedItems();

                    if (temp.size() > 0) {
                        shareMultiplePhotos(temp);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                    }
                }


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Hides the checked items only when the security flag is set and a PIN is stored. Otherwise it
     * asks the user to set a lock, and a Yes starts WaitForLockTask, which calls this method again
     * once both values exist.
     */
    public void hidePhoto() {
        boolean issecuritysetted = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET);
        String pinpassword = LoginPreferenceManager.GetStringData(getApplicationContext(), "passwordpin");

        if (issecuritysetted && pinpassword != null) {

            ArrayList<PhotosData> temp = imageAdapter.getCheckedItems();
            // The hidden folder is made before the empty check, so it may be created even when
            // nothing is selected.
            createImageDir();
            if (temp.size() > 0) {
                new HidePhotoTask(temp).execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Shown when no lock exists; "No" just closes it and nothing is hidden.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Set your security lock for hide photos !");
            builder.setCancelable(true);

            builder.setPositiveButton("Yes", (dialog, which) -> {
                // Started before the setup screen so it can call hidePhoto again as soon as the
                // lock is stored. It waits off the serial executor, so other tasks still run.
                lockWait = new WaitForLockTask();
                lockWait.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Intent intent = new Intent(AlbumPhotoListActivity.this, SecurityQuestion.class);
                // Starts the lock setup screen in a new task while this screen stays behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            });

            builder.setNegativeButton("No", (dialog, which) -> {
                dialog.cancel();
            });

            builder.create().show();
        }
    }

    /**
     * Needed whenever selectionArray is replaced, because the adapter holds the array it was built
     * with. The span lookup must be set again since it reads the new adapter.
     */
    public void refreshAdapter() {
        imageAdapter = new ImageAdapter(AlbumPhotoListActivity.this, R.layout.list_item_photo, photosDatas, selectionArray);

        gridAlbum.setAdapter(imageAdapter);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return imageAdapter.getItemViewType(position) != 2 ? 1 : 2;
            }
        });
    }

    /**
     * Builds one ACTION_SEND_MULTIPLE intent with a content or file URI for each item and starts
     * it directly, without a chooser.
     */
    public void shareMultiplePhotos(ArrayList<PhotosData> temp) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        ArrayList<Uri> files = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).getAlbumtype().equals("0")) {
                share.setType("image/jpeg");

            } else {
                share.setType("video/*");
            }
            File file = new File(temp.get(i).getImagepath());

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

            } else {
                uri = Uri.fromFile(file);
            }
            files.add(uri);
        }


        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(share);
    }

    /**
     * Shows the shared confirmation dialog and binds its buttons. Each call replaces the
     * listeners, so Yes always deletes the list passed by the most recent call.
     */
    public void deletePhotoFromMenu(ArrayList<PhotosData> temp) {
        deleteDialog.show();
        tvyes = deleteDialog.findViewById(R.id.tvyes);
        // The empty check is made here, on Yes; either button closes the dialog.
        tvyes.setOnClickListener(v -> {
            if (temp.size() > 0) {
                new DeleteAsync(temp).execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
            }
            deleteDialog.dismiss();

        });
        tvno = deleteDialog.findViewById(R.id.tvno);
        tvno.setOnClickListener(v -> {
            deleteDialog.dismiss();

        });


    }

    /**
     * Ends with RESULT_OK so the caller can refresh after any changes made here.
     */
    @Override
    public void onBackPressed() {
        {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Only handles a RESULT_OK reply to request 49, the code used when the adapter opens
     * ImageSlidingActivity; other replies are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 49) {
                if (data != null) {
                    // With data, the viewer's list replaces albumItems. Each returned item takes
                    // its created and added dates from the last current item with the same album
                    // id.
                    ArrayList<PhotosData> temp = (ArrayList<PhotosData>) data.getSerializableExtra("data");
                    Log.d("TAG", "onActivityResult: " +albumItems.size());

                    // Worked case: if albumItems holds three entries that all share album id "A",
                    // every returned item with id "A" ends up with the third entry's dates,
                    // because later matches overwrite earlier ones.
                    for (int i = 0; i < temp.size(); i++) {
                        for (int j = 0; j < albumItems.size(); j++) {
                            if (temp.get(i).getAlbumid().equals(albumItems.get(j).getAlbumid())){
                                temp.get(i).setCreateddate(albumItems.get(j).getCreateddate());
                                temp.get(i).setAddeddate(albumItems.get(j).getAddeddate());
                            }
                        }
                    }
                    albumItems = temp;
                    Log.d("TAG", "onActivityResult12: " +albumItems.size());

                } else {
                    // Walk backwards so removing an entry does not skip the next one
                    for (int i = albumItems.size() - 1; i >= 0; i--) {
                        // Without returned data, entries whose file no longer exists, for example
                        // one deleted in the viewer, are dropped before the reload.
                        File file = new File(albumItems.get(i).getImagepath());

                        if (!file.exists()) {
                            albumItems.remove(albumItems.get(i));
                        }
                    }

                }


                // init() rebuilds the title and reloads the grid from the updated albumItems.
                init();
            }
        }
    }

    /**
     * Makes the hidden folder with mkdirs when it is missing; a false result is not checked, so a
     * failure only shows later when renames and copies into it fail.
     */
    public void createImageDir() {
        File file = new File(hideImage);
        if (file.exists() && file.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Deletes each selected file and its MediaStore row and, when the path is in the saved image
     * or video list, removes it from that list and from albumItems. A progress dialog covers the
     * run and init() reloads the grid afterwards.
     */
    public class DeleteAsync extends AsyncTask<Void, String, Void> {
        /**
         * Holds the saved list for the current item's type, parsed again on each pass so every
         * item sees what the previous item wrote.
         */
        ArrayList<PhotosData> mTempArry, photosDataspre;

        public DeleteAsync(ArrayList<PhotosData> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {

                // The loading field is shared with the hide and move tasks; whichever task
                // assigned it last owns the dialog that progress updates write to.
                loading = new ProgressDialog(AlbumPhotoListActivity.this);
                loading.setMessage("Delete photos/videos... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {

            }
        }

        /**
         * Runs on a worker thread and changes albumItems, the saved lists and the files one item
         * at a time, finishing with a media scan request for the storage root.
         */
        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public Void doInBackground(Void... voids) {
            int total = mTempArry.size();
            for (int i = 0; i < mTempArry.size(); i++) {


                Log.e("old path", "" + mTempArry.get(i));
                File file = new File(mTempArry.get(i).getImagepath());

                // Album type "0" means image; any other value goes down the video branch with the
                // video list and the video MediaStore table.
                if (mTempArry.get(i).getAlbumtype().equals("0")) {

                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDataspre = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                    } else {
                        photosDataspre = new ArrayList<>();
                    }
                    try {
                        // Removes the MediaStore row whose DATA column equals the file path, so
                        // galleries reading MediaStore stop listing it.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        // The saved list and albumItems change only when the path is found in
                        // the saved list; the file itself is deleted either way.
                        if (photosDataspre.contains(photosData)) {
                            if (photosDataspre.indexOf(photosData) != -1) {
                                photosDataspre.remove(photosDataspre.indexOf(photosData));
                            }
                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDataspre));
                            if (albumItems.contains(photosData)) {
                                albumItems.remove(albumItems.indexOf(photosData));
                            }
                        }
                        // The file is deleted whether or not its path was in the saved list.
                        file.delete();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDataspre = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                    } else {
                        photosDataspre = new ArrayList<>();
                    }
                    try {

                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        if (photosDataspre.contains(photosData)) {
                            if (photosDataspre.indexOf(photosData) != -1) {
                                photosDataspre.remove(photosDataspre.indexOf(photosData));
                            }
                            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDataspre));
                            if (albumItems.contains(photosData)) {
                                albumItems.remove(albumItems.indexOf(photosData));
                            }
                        }
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                // The text sent is always "0/" plus the total, so with five items the dialog reads
                // "0/5  Delete Photos/videos... " throughout.
                publishProgress(0 + "/" + total);


            }
            // From KitKat a scan-file broadcast is sent for the external storage root; older
            // versions get a media-mounted broadcast for the same path.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Intent intent_notify = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri_notify = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                intent_notify.setData(uri_notify);
                sendBroadcast(intent_notify);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        /**
         * Runs on the main thread with each string from publishProgress and rewrites the shared
         * dialog's message.
         */
        @SuppressLint({"SetTextI18n", "SdCardPath"})
        @Override
        public void onProgressUpdate(String... point) {
            super.onProgressUpdate(point);
            loading.setMessage(point[0] + "  Delete Photos/videos... ");
        }

        /**
         * Closes the dialog, may end the screen, then reloads the grid and reports success.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // Compares the number of selected items with the count passed at launch: with
                // photoount 4 and four items selected, the screen returns RESULT_OK and finishes.
                // Failed deletions still count.
                if (mTempArry.size() == photoount) {
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {


            }

            // Reloads from albumItems, which now lacks every entry the background loop removed.
            init();


            Toast.makeText(getApplicationContext(), "Photos/videos deleted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves each selected file into hideImage, by rename or by copy then delete, and records it as
     * a HidePhoto in the saved hidden list while removing it from the image or video list,
     * MediaStore and albumItems.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {

        ArrayList<PhotosData> mTempArry;

        public HidePhotoTask(ArrayList<PhotosData> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {

                loading = new ProgressDialog(AlbumPhotoListActivity.this);
                loading.setMessage("Hide photos/Videos... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {

            }


        }

        /**
         * Loads the hidden list once, then for each item moves the file and rewrites the saved
         * lists, ending with a media scan request for the storage root.
         */
        @Override
        public Void doInBackground(Void... arg0) {
            ArrayList<PhotosData> photosDataspre;
            int total = mTempArry.size();
            int renamedCount = 0;
            Type hidePhotoType = new TypeToken<List<HidePhoto>>() {
            }.getType();
            // An empty saved string starts a new list. The list is rewritten after each addition,
            // so entries added before a crash stay saved.
            ArrayList<HidePhoto> hidePhotos = !PrefUtils.getHiddenPhoto(AlbumPhotoListActivity.this).equals("") ? gson.fromJson(PrefUtils.getHiddenPhoto(AlbumPhotoListActivity.this), hidePhotoType) : new ArrayList<>();
            Log.d("TAG", "doInBackground:hidephoto " + hidePhotos.size());
            for (int i = 0; i < mTempArry.size(); i++) {


                Log.e("old path", "" + mTempArry.get(i));
                File file = new File(mTempArry.get(i).getImagepath());
                // The target File comes from Utills.getFreeFile with hideImage and the source
                // file's name.
                File newFile = Utills.getFreeFile(hideImage, file.getName());
                Log.e("new path", newFile.getPath());
                // renameTo fails when source and target are on different volumes, such as a
                // removable card and primary storage. The else branches copy and delete instead;
                // a failed copy leaves the file, its row and its list entry.
                boolean renamed = file.renameTo(newFile);

                // Album type "0" selects the image list and the image MediaStore table; anything
                // else uses the video ones.
                if (mTempArry.get(i).getAlbumtype().equals("0")) {

                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDataspre = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                    } else {
                        photosDataspre = new ArrayList<>();
                    }
                    if (renamed) {

                        try {

                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArry.get(i).getImagepath());
                            if (photosDataspre.contains(photosData)) {
                                if (photosDataspre.indexOf(photosData) != -1) {
                                    int pos = photosDataspre.indexOf(photosData);
                                    HidePhoto photosData1 = new HidePhoto();
                                    // The record keeps the original full path and the new name in
                                    // the hidden folder, the two values needed to find the file
                                    // and put it back.
                                    photosData1.setImagepath(file.getPath());
                                    photosData1.setImagenamae(newFile.getName());
                                    photosData1.setDuration(photosDataspre.get(pos).getDuration());
                                    photosData1.setType(photosDataspre.get(pos).getAlbumtype());
                                    photosData1.setRotate(photosDataspre.get(pos).getRotate());
                                    photosData1.setAddeddate(photosDataspre.get(pos).getAddeddate());
                                    photosData1.setCreateddate(photosDataspre.get(pos).getCreateddate());
                                    // Stored as text, while PhotosData keeps the duration as a
                                    // number.
                                    photosData1.setDurationmilisecond(String.valueOf(photosDataspre.get(pos).getDurationmilisecond()));
                                    photosData1.setAlbumid(photosDataspre.get(pos).getAlbumid());
                                    photosData1.setAlbumname(photosDataspre.get(pos).getAlbumname());
                                    photosData1.setResolution(photosDataspre.get(pos).getResolution());
                                    hidePhotos.add(photosData1);
                                    PrefUtils.setHiddenPhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                    // Removed from the saved list only after the hidden record has
                                    // been written.
                                    photosDataspre.remove(pos);
                                }
                                PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDataspre));

                                if (albumItems.contains(photosData)) {
                                    albumItems.remove(albumItems.indexOf(photosData));
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        renamedCount++;
                        // The progress text reads "renamedCount/N", and renamedCount grows only in the
                        // rename branches.
                        publishProgress(renamedCount + "/" + total);

                    } else {

                        try {
                            // Copy fallback for when rename fails. It is reached for every item
                            // whose rename failed, not only across volumes.
                            copyFile(file, newFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // After a good copy the old MediaStore row is removed and the source is
                        // deleted below, matching the rename branch.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        if (photosDataspre.contains(photosData)) {
                            if (photosDataspre.indexOf(photosData) != -1) {
                                int pos = photosDataspre.indexOf(photosData);
                                HidePhoto photosData1 = new HidePhoto();
                                photosData1.setImagepath(file.getPath());
                                photosData1.setImagenamae(newFile.getName());
                                photosData1.setDuration(photosDataspre.get(pos).getDuration());
                                photosData1.setType(photosDataspre.get(pos).getAlbumtype());
                                photosData1.setRotate(photosDataspre.get(pos).getRotate());
                                photosData1.setAddeddate(photosDataspre.get(pos).getAddeddate());
                                photosData1.setCreateddate(photosDataspre.get(pos).getCreateddate());
                                photosData1.setDurationmilisecond(String.valueOf(photosDataspre.get(pos).getDurationmilisecond()));
                                photosData1.setAlbumid(photosDataspre.get(pos).getAlbumid());
                                photosData1.setAlbumname(photosDataspre.get(pos).getAlbumname());
                                photosData1.setResolution(photosDataspre.get(pos).getResolution());
                                hidePhotos.add(photosData1);
                                PrefUtils.setHiddenPhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                photosDataspre.remove(pos);
                            }
                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDataspre));
                            if (albumItems.contains(photosData)) {
                                albumItems.remove(albumItems.indexOf(photosData));
                            }
                        }

                        // Removes the source only after the copy and the list updates, so the file
                        // exists in at least one place throughout.
                        file.delete();


                    }
                } else {
                    // Video branch: the same steps as for images, against the saved video list and
                    // the video MediaStore table.
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDataspre = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                    } else {
                        photosDataspre = new ArrayList<>();
                    }
                    if (renamed) {
                        try {


                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArry.get(i).getImagepath());
                            if (photosDataspre.contains(photosData)) {
                                if (photosDataspre.indexOf(photosData) != -1) {
                                    int pos = photosDataspre.indexOf(photosData);
                                    HidePhoto photosData1 = new HidePhoto();
                                    photosData1.setImagepath(file.getPath());
                                    photosData1.setImagenamae(newFile.getName());
                                    photosData1.setDuration(photosDataspre.get(pos).getDuration());
                                    photosData1.setType(photosDataspre.get(pos).getAlbumtype());
                                    photosData1.setRotate(photosDataspre.get(pos).getRotate());
                                    photosData1.setAddeddate(photosDataspre.get(pos).getAddeddate());
                                    photosData1.setCreateddate(photosDataspre.get(pos).getCreateddate());
                                    photosData1.setDurationmilisecond(String.valueOf(photosDataspre.get(pos).getDurationmilisecond()));
                                    photosData1.setAlbumid(photosDataspre.get(pos).getAlbumid());
                                    photosData1.setAlbumname(photosDataspre.get(pos).getAlbumname());
                                    photosData1.setResolution(photosDataspre.get(pos).getResolution());
                                    hidePhotos.add(photosData1);
                                    PrefUtils.setHiddenPhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                    photosDataspre.remove(pos);

                                }


                                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDataspre));
                                if (albumItems.contains(photosData)) {
                                    albumItems.remove(albumItems.indexOf(photosData));
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        renamedCount++;
                        publishProgress(renamedCount + "/" + total);

                    } else {

                        try {
                            copyFile(file, newFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }

                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        if (photosDataspre.contains(photosData)) {
                            if (photosDataspre.indexOf(photosData) != -1) {
                                int pos = photosDataspre.indexOf(photosData);
                                HidePhoto photosData1 = new HidePhoto();
                                photosData1.setImagepath(file.getPath());
                                photosData1.setImagenamae(newFile.getName());
                                photosData1.setDuration(photosDataspre.get(pos).getDuration());
                                photosData1.setType(photosDataspre.get(pos).getAlbumtype());
                                photosData1.setRotate(photosDataspre.get(pos).getRotate());
                                photosData1.setAddeddate(photosDataspre.get(pos).getAddeddate());
                                photosData1.setCreateddate(photosDataspre.get(pos).getCreateddate());
                                photosData1.setDurationmilisecond(String.valueOf(photosDataspre.get(pos).getDurationmilisecond()));
                                photosData1.setAlbumid(photosDataspre.get(pos).getAlbumid());
                                photosData1.setAlbumname(photosDataspre.get(pos).getAlbumname());
                                photosData1.setResolution(photosDataspre.get(pos).getResolution());
                                hidePhotos.add(photosData1);
                                PrefUtils.setHiddenPhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                photosDataspre.remove(pos);
                            }
                            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDataspre));
                            if (albumItems.contains(photosData)) {
                                albumItems.remove(albumItems.indexOf(photosData));
                            }
                        }

                        file.delete();


                    }
                }


            }
            // The same media scan request as in DeleteAsync, sent once after all items.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Intent intent_notify = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri_notify = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                intent_notify.setData(uri_notify);
                sendBroadcast(intent_notify);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        /**
         * Shows the "renamedCount/total" text from the background loop in the shared dialog.
         */
        @Override
        public void onProgressUpdate(String... point) {
            super.onProgressUpdate(point);
            loading.setMessage(point[0] + "  Hide Photos/Videos... ");
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Sets the static flag in Utills after every hide run, even when some items were
            // skipped.
            Utills.isHidePhots = true;

            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // As in DeleteAsync, hiding as many items as the launch count returns RESULT_OK
                // and finishes; init() still runs afterwards.
                if (mTempArry.size() == photoount) {
                    setResult(RESULT_OK);
                    finish();
                }

            } catch (Exception e) {


            }

            init();


        }
    }

    /**
     * Shows a dialog listing albums from DataClass.getAlbumFirstView. Picking one closes it and
     * asks whether to move or copy the given items; the add button opens the new-album dialog.
     */
    public void getAlbumList(ArrayList<PhotosData> temp) {
        albumDatas = new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(this);
        View layout = li.inflate(R.layout.lout_photomove_dialogue, null);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setView(layout);
        TextView tvCancel, tvAddAlbum, tvOkay;

        final android.app.AlertDialog dialogmain = dialogBuilder.create();
        tvOkay = layout.findViewById(R.id.tvOkay);
        listAlbum = layout.findViewById(R.id.listAlbum);
        moveAlbumListAdapter = new MoveAlbumListAdapter(this);
        listAlbum.setAdapter(moveAlbumListAdapter);
        tvAddAlbum = layout.findViewById(R.id.tvAddAlbum);
        tvCancel = layout.findViewById(R.id.tvCancel);
        // The left label is blanked and the right one, tvOkay, is relabelled "Cancel"; its
        // listener only cancels the dialog.
        tvCancel.setText("");

        tvOkay.setText("Cancel");


        albumDatas = new DataClass().getAlbumFirstView(this);
        moveAlbumListAdapter.addAll(albumDatas, "");


        listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes albumDatas, which the add-album dialog may have replaced with a
                // fresh list meanwhile; ShowAlertOption reads the current one.
                ShowAlertOption(temp, position);
                dialogmain.dismiss();
            }

        });
        tvAddAlbum.setOnClickListener(v -> addAlbimDialogue());

        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogmain.cancel();
            }
        });


        // setLayout runs after show(), once the dialog window exists: on a 1080×2340 screen the
        // dialog becomes 864×1638.
        dialogmain.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogmain.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        dialogmain.getWindow().setLayout((int) (deviceWidth * 0.8), (int) (deviceHeight * 0.7));

    }

    /**
     * Moves one image: rename when possible, otherwise copy then delete. Either way the old
     * MediaStore row is deleted, a new row is inserted for the target, observers are notified and
     * the saved image list is updated.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void movefile(File file, File target, String movepath, int i) {
        // Moving a file onto itself is skipped entirely, which also keeps copyFile from emptying
        // it. A failed copy leaves the file and its row and list entry where they were.
        if (!file.equals(target)) {
            if (file.renameTo(target)) {
                // The row for the old path goes first, then a row for the target is inserted with
                // its path and its last-modified time in milliseconds as the taken date.
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, target.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, target.lastModified());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Uri rescanFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rescanFile = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", target);

                } else {
                    rescanFile = Uri.fromFile(target);
                }
                // notifyChange tells content observers registered for the target URI that it
                // changed.
                getContentResolver().notifyChange(rescanFile, null);


            } else {
                try {
                    // Rename can fail, for example across volumes; a failed copy returns before
                    // any MediaStore or list change.
                    copyFile(file, target);
                } catch (IOException e) {

                    e.printStackTrace();
                    return;
                }
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, target.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, target.lastModified());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Uri rescanFile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rescanFile = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", target);

                } else {
                    rescanFile = Uri.fromFile(target);
                }
                getContentResolver().notifyChange(rescanFile, null);
                file.delete();
            }

            // Runs after either route, swapping the saved entry's old path for the new row and
            // dropping the old path from albumItems.
            updateMoveFilePreference(target.getPath(), file.getPath());

        }


    }

    /**
     * Replaces the saved entry for oldpath with one built from the MediaStore row for newpath, at
     * the same index so list order is kept. It also drops oldpath from albumItems so the
     * reloaded grid no longer shows it.
     */
    public void updateMoveFilePreference(String newpath, String oldpath) {
        ArrayList<PhotosData> photosDatas;

        try {
            // Queries only the row just inserted for the new path; if MediaStore has none, the
            // loop never runs and neither the saved list nor albumItems change.
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.ImageColumns.ORIENTATION

            };
            String whereClause = MediaStore.MediaColumns.DATA + "=?";
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, whereClause, new String[]{newpath}, null);
            if (cursor == null) {
                return;
            }

            int bucketNameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int titleCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
            // Stays null unless the saved list was parsed, so an empty saved string writes nothing
            // back.
            photosDatas = null;

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                // DATE_TAKEN is read as milliseconds and DATE_MODIFIED as seconds, matching how
                // the loader and getAddedDate read the created and added dates.
                String datetaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                String addeddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                String filetitble = cursor.getString(titleCol);
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                try {
                    PhotosData mimage = new PhotosData();

                    mimage.setImagepath(data);
                    mimage.setImageName(filetitble);
                    mimage.setCreateddate(datetaken);
                    mimage.setAddeddate(addeddate);
                    mimage.setAlbumname(cursor.getString(bucketNameCol));
                    mimage.setAlbumid(cursor.getString(bucketIdCol));
                    // Type "0" marks an image; images keep an empty resolution.
                    mimage.setAlbumtype("0");
                    mimage.setResolution("");


                    PhotosData photosData1 = new PhotosData();
                    photosData1.setImagepath(oldpath);


                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);

                        try {


                            if (photosDatas.contains(photosData1)) {
                                int position = photosDatas.indexOf(photosData1);
                                if (position != -1) {
                                    // Rotation is not in the query result, so the new entry takes
                                    // it from the old entry it replaces.
                                    mimage.setRotate(photosDatas.get(position).getRotate());
                                    photosDatas.remove(position);
                                    photosDatas.add(position, mimage);
                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                    // Removed from albumItems even when the saved list had no such entry, so the
                    // reloaded grid hides the moved item either way.
                    if (albumItems.contains(photosData1)) {
                        albumItems.remove(albumItems.indexOf(photosData1));
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            // Written once after the loop with the last list parsed.
            if (photosDatas != null) {
                PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
            }

            cursor.close();
        } catch (SQLiteException ignored) {
        }
    }

    /**
     * Video counterpart of updateMoveFilePreference: the entry for oldpath in the saved video list
     * is replaced at the same index by one built from the MediaStore row for newpath, with type
     * "1", rotation 0 and the row's duration and resolution.
     */
    public void updateMoveVideoPreference(String newpath, String oldpath) {
        try {
            String[] projection = new String[]{MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DATE_TAKEN,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.RESOLUTION

            };
            ArrayList<PhotosData> photosDatas;
            String whereClause = MediaStore.MediaColumns.DATA + "=?";
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, whereClause, new String[]{newpath}, null);
            if (cursor == null) {
                return;
            }

            int bucketNameCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int titleCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
            int durationCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            int resolutionCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
            photosDatas = null;
            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                String datetaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN));
                String addeddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                String filetitble = cursor.getString(titleCol);
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                try {
                    PhotosData mimage = new PhotosData();
                    mimage.setImagepath(data);
                    mimage.setImageName(filetitble);
                    mimage.setCreateddate(datetaken);
                    mimage.setAddeddate(addeddate);
                    mimage.setAlbumname(cursor.getString(bucketNameCol));
                    mimage.setAlbumid(cursor.getString(bucketIdCol));
                    mimage.setAlbumtype("1");
                    mimage.setRotate(0);
                    mimage.setDurationmilisecond(cursor.getLong(durationCol));
                    mimage.setResolution(cursor.getString(resolutionCol));

                    PhotosData photosData1 = new PhotosData();
                    photosData1.setImagepath(oldpath);
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        try {

                            if (photosDatas.contains(photosData1)) {
                                if (photosDatas.indexOf(photosData1) != -1) {
                                    int position = photosDatas.indexOf(photosData1);
                                    // Remove then insert at the same index keeps the list order.
                                    photosDatas.remove(position);
                                    photosDatas.add(position, mimage);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // oldpath leaves albumItems even when it was not in the saved list.
                    if (albumItems.contains(photosData1)) {
                        albumItems.remove(albumItems.indexOf(photosData1));
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            if (photosDatas != null) {
                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
            }
            cursor.close();
        } catch (Exception ignored) {


        }

    }

    /**
     * Moves one video the same way movefile moves an image, but also writes the given duration
     * into the new row. Every exception is caught and dropped, so a failure part way leaves
     * whatever steps already ran.
     */
    public void moveVideofile(File file, File target, long duration, int position) {
        if (!file.equals(target)) {
            try {
                if (file.renameTo(target)) {

                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Video.Media.DATA, target.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN, target.lastModified());
                    // The duration comes from the caller, the selected item's stored millisecond
                    // value.
                    values.put(MediaStore.Video.Media.DURATION, duration);
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    Uri rescanFile;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        rescanFile = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", target);

                    } else {
                        rescanFile = Uri.fromFile(target);
                    }
                    getContentResolver().notifyChange(rescanFile, null);


                } else {
                    try {
                        copyFile(file, target);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()});
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, target.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN, target.lastModified());
                    values.put(MediaStore.Video.Media.DURATION, duration);
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                    Uri rescanFile;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        rescanFile = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", target);

                    } else {
                        rescanFile = Uri.fromFile(target);
                    }
                    getContentResolver().notifyChange(rescanFile, null);
                    file.delete();


                }
                // Runs after either route unless the copy failed, which returns first.
                updateMoveVideoPreference(target.getPath(), file.getPath());
            } catch (Exception e) {
            }
        }

    }

    /**
     * Registers a copied video: the new row is appended to the end of the saved video list, and
     * only when the source path is already in it. albumItems is left alone because the copy lives
     * in another album.
     */
    public void copyVideoPreference(String newpath, String oldpath) {
        ArrayList<PhotosData> photosDatas;
        String[] projection = new String[]{MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.RESOLUTION

        };
        String whereClause = MediaStore.MediaColumns.DATA + "=?";
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, whereClause, new String[]{newpath}, null);
        // A null cursor skips everything; an empty one writes nothing, because the list is only
        // parsed inside the loop.
        if (cursor != null) {


            int bucketNameCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int titleCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
            int durationCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            int resolutionCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
            photosDatas = null;
            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                String datetaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN));
                String addeddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                String filetitble = cursor.getString(titleCol);
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                try {
                    PhotosData mimage = new PhotosData();
                    mimage.setImagepath(data);
                    mimage.setImageName(filetitble);
                    mimage.setCreateddate(datetaken);
                    mimage.setAddeddate(addeddate);
                    mimage.setAlbumname(cursor.getString(bucketNameCol));
                    mimage.setAlbumid(cursor.getString(bucketIdCol));
                    mimage.setAlbumtype("1");
                    mimage.setRotate(0);
                    mimage.setDurationmilisecond(cursor.getLong(durationCol));
                    mimage.setResolution(cursor.getString(resolutionCol));

                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        try {
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(oldpath);
                            if (photosDatas.contains(photosData)) {
                                if (photosDatas.indexOf(photosData) != -1) {
                                    // The source entry stays; the saved list gains one more entry
                                    // for the copy.
                                    photosDatas.add(mimage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            if (photosDatas != null) {
                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
            }
            cursor.close();
        }
    }

    /**
     * Image counterpart of copyVideoPreference: appends an entry for the copy, built from its
     * MediaStore row, to the saved image list when the source path is in that list.
     */
    public void copyFilePreference(String newpath, String oldpath) {
        ArrayList<PhotosData> photosDatas;
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.ImageColumns.ORIENTATION

        };
        String whereClause = MediaStore.MediaColumns.DATA + "=?";
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, whereClause, new String[]{newpath}, null);
        if (cursor != null) {

            int bucketNameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int titleCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
            photosDatas = null;

            for (int i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                String datetaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                String addeddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                String filetitble = cursor.getString(titleCol);
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                try {
                    PhotosData mimage = new PhotosData();

                    mimage.setImagepath(data);
                    mimage.setImageName(filetitble);
                    mimage.setCreateddate(datetaken);
                    mimage.setAddeddate(addeddate);
                    mimage.setAlbumname(cursor.getString(bucketNameCol));
                    mimage.setAlbumid(cursor.getString(bucketIdCol));
                    mimage.setAlbumtype("0");
                    mimage.setResolution("");

                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        try {
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(oldpath);
                            if (photosDatas.contains(photosData)) {
                                if (photosDatas.indexOf(photosData) != -1) {
                                    int pos = photosDatas.indexOf(photosData);
                                    // The copy inherits the source entry's rotation, which
                                    // MediaStore does not supply here.
                                    mimage.setRotate(photosDatas.get(pos).getRotate());
                                    photosDatas.add(mimage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            if (photosDatas != null) {
                PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
            }
            cursor.close();
        }
    }

    /**
     * Asks for a media scan of the external storage root, with the same version split as the tasks
     * use.
     */
    public void refreshGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            intent.setData(contentUri);
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri
                    .parse("file://"
                            + Environment.getExternalStorageDirectory
                            ())));
        }
    }

    /**
     * Dialog for making a new album folder on internal storage or a mounted volume. Saving creates
     * the folder, points imageMovePath at it and refreshes the album list in the chooser.
     */
    @SuppressLint("SetTextI18n")
    public void addAlbimDialogue() {
        LayoutInflater li = LayoutInflater.from(this);
        View layout = li.inflate(R.layout.lout_add_album, null);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setView(layout);
        EditText etAlbumName;
        TextView tvCancel, tvSave;
        Spinner storage;
        ArrayList<String> stringList;
        ArrayList<String> storageNames;
        final android.app.AlertDialog dialogmain = dialogBuilder.create();

        etAlbumName = layout.findViewById(R.id.etAlbumName);
        tvCancel = layout.findViewById(R.id.tvCancel);
        tvSave = layout.findViewById(R.id.tvSave);
        storage = layout.findViewById(R.id.storage);

        // Both branches start an empty list, so the list saved below replaces whatever was stored
        // before.
        if (!PrefUtils.getList(this).equals("")) {
            stringList = new ArrayList<>();
        } else {
            stringList = new ArrayList<>();
        }
        // The spinner's names line up with stringList by index: "Internal Storage" first, then one
        // name per external mount.
        storageNames = new ArrayList<>();
        storageNames.add("Internal Storage");
        // From API 21 the first root is primary external storage; older versions choose between
        // the primary root and the EMULATED_STORAGE_TARGET environment variable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            stringList.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        } else {
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            Boolean isTab = getResources().getBoolean(R.bool.isTab);
            if (isTab) {

                stringList.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");

            } else if (isSDPresent) {

                String emulated_storage_target = System.getenv("EMULATED_STORAGE_TARGET");
                stringList.add(emulated_storage_target + "/PhotoGallery/Pictures");


            } else {
                stringList.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            }

        }

        DataClass dataClass = new DataClass();

        for (String path : dataClass.getExternalMounts()) {
            Log.e("sdcard path", "" + path);
            // The volume name is the last path segment: a mount at "/mnt/media_rw/CARD" becomes
            // "CARD", listed as "/storage/CARD/PhotoGallery/Pictures".
            int lastindex = path.lastIndexOf('/');
            String name = path.substring(lastindex + 1);
            storageNames.add(name);
            stringList.add("/storage/" + name + "/PhotoGallery/Pictures");

        }

        // Saves the roots as JSON through PrefUtils.setList.
        PrefUtils.setList(this, gson.toJson(stringList));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, storageNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        storage.setAdapter(adapter);

        storage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        tvCancel.setOnClickListener(v -> {

            dialogmain.dismiss();

        });

        tvSave.setOnClickListener(v -> {
            // An empty name saves nothing; the dialog closes either way.
            if (etAlbumName.getText().length() > 0) {
                String parentdirectory;

                // Spinner position 0 is primary storage; any other position builds "/storage/"
                // plus the shown volume name.
                if (storage.getSelectedItemPosition() == 0) {

                    parentdirectory = Environment.getExternalStorageDirectory().getPath();
                } else {
                    parentdirectory = "/storage/" + storage.getSelectedItem().toString();

                    Log.e("parentdirectory", "" + parentdirectory);
                }
                // Creates parent/PhotoGallery/Pictures/name; the result is only logged.
                createAlbumdir(parentdirectory, etAlbumName.getText().toString());

                File photoDirctory = new File(parentdirectory + "/PhotoGallery/Pictures/" + etAlbumName.getText().toString());
                // The album's folder, new or already there, becomes imageMovePath. If creation
                // failed and no directory exists, its parent is used.
                if (!photoDirctory.isDirectory()) {
                    imageMovePath = photoDirctory.getParent().toString();
                } else {
                    imageMovePath = photoDirctory.getPath().toString();
                }

                // Reloads the album list so the new folder can show up, passing the new folder to
                // the adapter. No move starts here: the user still picks an album, and that pick
                // sets imageMovePath again.
                albumDatas = new DataClass().getAlbumFirstView(this);

                moveAlbumListAdapter.addAll(albumDatas, imageMovePath);

            }
            dialogmain.dismiss();

        });


        dialogmain.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogmain.show();

    }

    /**
     * Makes the album folder with mkdirs when it is not already a directory; success or failure is
     * only printed.
     */
    public void createAlbumdir(String filfolderpath, String dirnames) {
        File f = new File(filfolderpath + "/PhotoGallery/Pictures/" + dirnames);
        if (f.exists() && f.isDirectory()) {
            Log.e("is directory", "true");
        } else {


            try {
                boolean success = f.mkdirs();
                if (success) {
                    System.out.println("Album created");
                } else {
                    System.out.println("Album is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets imageMovePath from the chosen album and offers Move, Copy or Cancel. Move and Copy
     * start MoveImageTask with the items, the album path, a move flag and the album name.
     */
    public void ShowAlertOption(final ArrayList<PhotosData> temp, int position) {

        // The move target is imageMovePath, not the album path itself. A path that is not a
        // directory yields its parent folder, and a directory, empty or not, yields itself.
        File photoDirctory = new File(albumDatas.get(position).getAlbumpath());
        if (!photoDirctory.isDirectory()) {
            imageMovePath = photoDirctory.getParent().toString();
        } else {
            imageMovePath = photoDirctory.getPath().toString();
        }

        // Item order fixes the meaning of "which": 0 is Move, 1 is Copy, 2 is Cancel.
        ArrayList<String> list = new ArrayList<>();
        list.add("Move");
        list.add("Copy");
        list.add("Cancel");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {

                    Object[] params = new Object[4];
                    params[0] = temp;
                    params[1] = albumDatas.get(position).getAlbumpath(); //moving path;
                    params[2] = true;//move file
                    params[3] = albumDatas.get(position).getAlbumname();


                    if (temp.size() > 0) {
                        // The dialog is made here but shown by the task's onPreExecute.
                        loading = new ProgressDialog(AlbumPhotoListActivity.this);
                        loading.setMessage("Move photos/videos... ");
                        loading.setCancelable(false);
                        new MoveImageTask().execute(params);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();

                } else if (which == 1) {


                    Object[] params = new Object[4];
                    params[0] = temp;
                    params[1] = albumDatas.get(position).getAlbumpath();//moving path;
                    params[2] = false;//copy file
                    params[3] = albumDatas.get(position).getAlbumname();


                    if (temp.size() > 0) {
                        loading = new ProgressDialog(AlbumPhotoListActivity.this);
                        loading.setMessage("Move photos/videos... ");
                        loading.setCancelable(false);
                        new MoveImageTask().execute(params);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();

                } else if (which == 2) {

                    dialog.cancel();
                }


            }
        });

        builder.create().show();
    }

    /**
     * Moves or copies each item into imageMovePath on a worker thread, keeping MediaStore and the
     * saved lists in step, then rescans, reloads the grid and reports the album name.
     */
    public class MoveImageTask extends AsyncTask<Object, Void, String> {

        ArrayList<PhotosData> mtemp;

        String newpath;
        boolean ismove;
        String albumname;


        /**
         * Shows the dialog that ShowAlertOption assigned just before execute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                loading.show();
            } catch (Exception e) {

            }

        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public String doInBackground(Object... args) {
            // Argument order is fixed by ShowAlertOption: list, path, move flag, album name.
            mtemp = (ArrayList<PhotosData>) args[0];
            newpath = (String) args[1];
            ismove = (Boolean) args[2];
            albumname = (String) args[3];


            for (int i = 0; i < mtemp.size(); i++) {


                File file = new File(mtemp.get(i).getImagepath());
                // args[1] is overwritten here. Each destination is imageMovePath plus the source
                // file name; a file of that name already in the album stays, this one gets a number.
                newpath = imageMovePath.toString() + "/" + file.getName();
                // When the plain target path is the source itself, as when moving into the album
                // the file is already in, the source is reused. movefile and moveVideofile then
                // skip it, and copyFile returns false so no copy is recorded.
                File target = new File(newpath).equals(file) ? file : Utills.getFreeFile(imageMovePath + "/", file.getName());

                boolean isfilecopy = false;
                // Copy route: the source stays, and the copy gets a new MediaStore row and a
                // saved-list entry.
                if (!ismove) {
                    try {

                        // An IOException leaves isfilecopy false, so nothing is recorded for that
                        // item.
                        isfilecopy = copyFile(file, target);

                    } catch (IOException e) {

                        e.printStackTrace();
                    }


                    if (isfilecopy) {
                        if (mtemp.get(i).getAlbumtype().equals("0")) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, target.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, target.lastModified());
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Uri rescanFile;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                rescanFile = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", target);

                            } else {
                                rescanFile = Uri.fromFile(target);
                            }
                            getContentResolver().notifyChange(rescanFile, null);


                            // Adds an entry for the copy to the saved image list, carrying the
                            // source's rotation.
                            copyFilePreference(target.getPath(), file.getPath());
                        } else {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, target.getPath());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, target.lastModified());
                            // The copy keeps the source's stored duration in its MediaStore row.
                            values.put(MediaStore.Video.Media.DURATION, mtemp.get(i).getDurationmilisecond());
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            Uri rescanFile;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                rescanFile = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", target);

                            } else {
                                rescanFile = Uri.fromFile(target);
                            }
                            getContentResolver().notifyChange(rescanFile, null);
                            copyVideoPreference(target.getPath(), file.getPath());
                        }


                    }

                } else {
                    // Move route: images go through movefile and videos through moveVideofile,
                    // which also writes the stored duration.
                    if (mtemp.get(i).getAlbumtype().equals("0")) {
                        movefile(file, target, "", 0);
                    } else {
                        moveVideofile(file, target, mtemp.get(i).getDurationmilisecond(), 0);
                    }
                }


            }

            return null;
        }


        /**
         * Runs on the main thread: closes the dialog, rescans and reloads. ismove and albumname
         * were set by doInBackground.
         */
        @Override
        public void onPostExecute(String Result) {


            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }

            refreshGallery();
            init();
            if (ismove) {
                Toast.makeText(AlbumPhotoListActivity.this, "Photos/videos moved to " + albumname, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AlbumPhotoListActivity.this, "Photos/videos Copied to " + albumname, Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Copies src into dst in 1 KB chunks, creating or overwriting dst, and returns true. It
     * returns false without touching either file when both resolve to the same absolute path; an
     * empty source gives an empty copy and still returns true.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public boolean copyFile(File src, File dst) throws IOException {
        if (src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
            return false;
        } else {
            FileInputStream inStream = new FileInputStream(src);
            FileOutputStream outStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
            inStream.close();
            outStream.close();
            return true;
        }

    }

    /**
     * Decodes the file, scales it to 512 pixels wide keeping the aspect ratio, then rotates by
     * degree: a 4000×3000 photo becomes 512×384, and at 90 degrees 384×512. Returns null when the
     * file cannot be decoded.
     */
    public Bitmap rotateImage(String path, int degree, ImageView imview) {


        Bitmap decodeBitmap = BitmapFactory.decodeFile(path);
        if (decodeBitmap == null) {
            return null;
        }
        Bitmap getresizedBitmap = Bitmap.createScaledBitmap(decodeBitmap, 512, ((decodeBitmap.getHeight() * 512) / decodeBitmap.getWidth()), true);


        Matrix mat = new Matrix();
        mat.postRotate(degree);
        Bitmap bMapRotate = Bitmap.createBitmap(getresizedBitmap, 0, 0, getresizedBitmap.getWidth(), getresizedBitmap.getHeight(), mat, true);
        if (bMapRotate != null) {


            return bMapRotate;


        } else {
            return null;
        }

    }

    /**
     * Rebuilds photosDatas from albumItems on a worker thread, sorts it newest first and installs
     * a new adapter and an empty selection on the main thread.
     */
    public class GetAllPhotoAsync extends AsyncTask<Void, String, Void> {

        /**
         * The argument is not stored; the task always reads albumItems.
         */
        public GetAllPhotoAsync(String gsonpath) {

        }


        /**
         * Shows the spinner while the list is rebuilt; onPostExecute hides it.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                pb_loading.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }


        }

        @Override
        public Void doInBackground(Void... voids) {
            // Each reload resets the selection. selectionArray is replaced here and handed to the
            // new adapter in onPostExecute.
            photosDatas = new ArrayList<>();
            selectionArray = new SparseBooleanArray();
            for (int i = 0; i < albumItems.size(); i++) {
                PhotosData photosData = new PhotosData();
                photosData.setImagepath(albumItems.get(i).getImagepath());
                photosData.setImageName(albumItems.get(i).getImageName());

                Calendar cal = Calendar.getInstance();
                // An empty created date is replaced by the current time; otherwise the string is
                // read as milliseconds.
                if (albumItems.get(i).getCreateddate().equals("")) {
                    cal.setTimeInMillis(System.currentTimeMillis());
                } else {
                    cal.setTimeInMillis(Long.parseLong(albumItems.get(i).getCreateddate()));
                }

                int y = cal.get(Calendar.YEAR);
                int d = cal.get(Calendar.DAY_OF_MONTH);
                int h = cal.get(Calendar.HOUR_OF_DAY);
                int m = cal.get(Calendar.MINUTE);
                int s = cal.get(Calendar.SECOND);

                // Same text shape as getAddedDate, "d Month yyyy h :m :s", which the comparator
                // below parses.
                photosData.setCreateddate(d + " " + month[cal.get(Calendar.MONTH) + 1 - 1] + " " + y + " " + h + " :" + m + " :" + s);
                // The added date is read as seconds by getAddedDate.
                photosData.setAddeddate(getAddedDate(albumItems.get(i).getAddeddate()));
                photosData.setAlbumname(albumItems.get(i).getAlbumname());
                photosData.setAlbumid(albumItems.get(i).getAlbumid());
                photosData.setAlbumtype(albumItems.get(i).getAlbumtype());
                photosData.setResolution(albumItems.get(i).getResolution());
                photosData.setRotate(albumItems.get(i).getRotate());
                photosData.setDurationmilisecond(albumItems.get(i).getDurationmilisecond());
                // Type 1 is the only view type onBindViewHolder draws, and the span lookup gives
                // it one column.
                photosData.setType(1);

                photosDatas.add(photosData);

            }

            // Sorts newest first by the time that the formatted date text shows, read back with
            // the format built just above; any change to that format must be made here too.
            Collections.sort(photosDatas, new Comparator<PhotosData>() {
                final SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy H :m :s", Locale.ENGLISH);

                @Override
                public int compare(PhotosData first, PhotosData second) {

                    String secondDate = second.getCreateddate();
                    String firstDate = first.getCreateddate();
                    try {
                        // Comparing second to first puts later times first.
                        return format.parse(secondDate).compareTo(format.parse(firstDate));
                    } catch (ParseException e) {
                        // Text that fails to parse is compared as plain strings, still in reverse
                        // order.
                        return secondDate.compareTo(firstDate);
                    }

                }
            });


            return null;
        }

        @Override
        public void onProgressUpdate(String... filsitems) {
            super.onProgressUpdate(filsitems);

        }

        /**
         * Hides the spinner and swaps in a new adapter built on the new list and the new empty
         * selection.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pb_loading.setVisibility(View.GONE);
            imageAdapter = new ImageAdapter(AlbumPhotoListActivity.this, R.layout.list_item_photo, photosDatas, selectionArray);

            gridAlbum.setAdapter(imageAdapter);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return imageAdapter.getItemViewType(position) != 2 ? 1 : 2;
                }
            });


        }

    }

    /**
     * Stops a reload still running so its onPostExecute does not touch this destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (getAllPhotoAsync != null) {
            if (getAllPhotoAsync.getStatus() != AsyncTask.Status.FINISHED) {
                getAllPhotoAsync.cancel(true);
            }
        }
        super.onDestroy();
    }

    /**
     * Makes a small thumbnail for a video at path, cut to 80×80. Returns null when creating the
     * video thumbnail throws.
     */
    @SuppressLint("RestrictedApi")
    public Bitmap generateThum(String path) {
        Bitmap thumbnail;

        try {
            thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            // OPTIONS_RECYCLE_INPUT frees the larger thumbnail once the 80×80 crop is made.
            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
        } catch (Exception e) {
            return thumbnail;
        }

        return thumbnail;

    }

    /**
     * Grid adapter. It shares its SparseBooleanArray with selectionArray, so selections toggled
     * here are what getCheckedItems and the menu actions see.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<PhotosData> mList;
        Activity mContext;
        SparseBooleanArray booleanArray;
        /**
         * The activity's own preferences, read again on every bind, which hold the open counter
         * for ads.
         */
        SharedPreferences prefs;
        /**
         * Replaced on every bind. The click handlers read this field when clicked, so they use the
         * dialog from the most recent bind.
         */
        private ProgressDialog dialog;
        private com.facebook.ads.InterstitialAd F_intertitial;
        private InterstitialAdListener interstitialAdListener;

        /**
         * Keeps the caller's list and selection array by reference, so later changes to either
         * show up in this adapter.
         */
        public ImageAdapter(Activity mContext, int resource, ArrayList<PhotosData> mList, SparseBooleanArray booleanArray) {
            this.mContext = mContext;
            this.booleanArray = booleanArray;
            this.mList = mList;


        }

        /**
         * Every view type uses the same cell layout and ViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View v = inflater.inflate(R.layout.list_item_photo, viewGroup, false);
            return new ViewHolder(v);

        }

        @SuppressLint("SdCardPath")
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Refreshed on each bind so the click handlers below see current preferences and a
            // dialog tied to this activity.
            prefs = mContext.getPreferences(MODE_PRIVATE);
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("Show Ads...");
            // Only view type 1 is drawn; cells of other types bind nothing.
            switch (holder.getItemViewType()) {

                case 1:
                    ImageAdapter.ViewHolder photoHolder = (ImageAdapter.ViewHolder) holder;
                    // A checked position shows the tick and the overlay; an unchecked one clears
                    // them and the picture background.
                    if (booleanArray.get(position)) {
                        photoHolder.mCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                        photoHolder.rememberMetransfrant.setVisibility(View.VISIBLE);

                    } else

                    {
                        photoHolder.mCheckBox.setBackgroundResource(0);
                        photoHolder.rememberMetransfrant.setVisibility(View.GONE);
                        photoHolder.picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                    }


                    String thumbpath = mList.get(position).getImagepath();


                    // A null or empty path loads nothing, so the cell keeps whatever image it last
                    // showed.
                    if (thumbpath != null && !thumbpath.equals("")) {
                        if (mList.get(position).getAlbumtype().equals("0")) {
                            photoHolder.ivVideoPlay.setVisibility(View.GONE);

                            // Four cases from rotation and the stored brightness. With rotation 0,
                            // brightness 0 loads plainly and brightness 1 adds a brightness
                            // filter. Any other combination, a non-zero rotation or another stored
                            // value, goes through rotateImage, which at rotation 0 only rescales.
                            if (mList.get(position).getRotate() == 0 && Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {

                                Glide.with(mContext).load("file://" + thumbpath).into(photoHolder.ivPhoto);

                            } else if (mList.get(position).getRotate() != 0 && Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {


                                // The bitmap Glide delivers is replaced by rotateImage's result,
                                // which decodes the file again from its path.
                                Glide.with(mContext)
                                        .load("file://" + thumbpath)
                                        .asBitmap()
                                        .into(new BitmapImageViewTarget(((ViewHolder) holder).ivPhoto) {
                                            @Override
                                            public void setResource(Bitmap resource) {


                                                super.setResource(rotateImage(mList.get(position).getImagepath(), mList.get(position).getRotate(), ((ViewHolder) holder).ivPhoto));

                                            }
                                        });


                            } else if (mList.get(position).getRotate() == 0 && Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 1) {

                                // Loads through BrightnessFilterTransformation with a factor of
                                // 0.1.
                                Glide.with(mContext).load("file://" + thumbpath).bitmapTransform(new BrightnessFilterTransformation(mContext, 0.1F)).into(photoHolder.ivPhoto);

                            } else {
                                // Reached when the rotation is non-zero and brightness is not 0,
                                // or when the stored brightness is neither 0 nor 1; the loaded
                                // bitmap is again replaced by rotateImage's result.
                                Glide.with(mContext)
                                        .load("file://" + thumbpath)
                                        .asBitmap()
                                        .into(new BitmapImageViewTarget(((ViewHolder) holder).ivPhoto) {
                                            @Override
                                            public void setResource(Bitmap resource) {


                                                super.setResource(rotateImage(mList.get(position).getImagepath(), mList.get(position).getRotate(), ((ViewHolder) holder).ivPhoto));

                                            }
                                        });

                            }

                        } else {
                            // A cached path, including one still marked null while its task runs,
                            // is shown straight from the map.
                            if (bitmapArray.containsKey(thumbpath)) {
                                photoHolder.ivPhoto.setImageBitmap(bitmapArray.get(thumbpath));

                            } else {

                                // Starts a thumbnail task bound to this cell's ImageView and marks
                                // the path so later binds do not start another.
                                new GetthumbnailTask(photoHolder.ivPhoto).execute(thumbpath);
                                bitmapArray.put(thumbpath, null);
                            }
                            photoHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Uses the position captured at bind time to toggle selection or to open the
                    // viewer at that index.
                    photoHolder.lay_rel.setOnClickListener( view -> {

                        // In selection mode a tap toggles the cell's tick, overlay and dimmed
                        // background, then updates selection mode and the select-all icon.
                        if (enableSelectionMode) {
                            boolean seelectpostion = booleanArray.get(position);
                            Log.e("value", "" + seelectpostion);

                            ImageButton mCheckBox = view.findViewById(R.id.rememberMeCheckBox);
                            ImageView picture = view.findViewById(R.id.picture);
                            SquareImageView rememberMetransfrant = view.findViewById(R.id.rememberMetransfrant);


                            if (seelectpostion) {
                                mCheckBox.setBackgroundResource(0);
                                rememberMetransfrant.setVisibility(View.INVISIBLE);
                                picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                            }
                            if (!seelectpostion) {
                                mCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                                rememberMetransfrant.setVisibility(View.VISIBLE);
                                picture.setBackgroundColor(Color.parseColor("#55000000"));

                            }
                            // Writes to the shared array, so getCheckedItems and the menu actions
                            // see the change at once.
                            booleanArray.put(position, !seelectpostion);
                            int count = getCheckedCountForTextView();
                            // Clearing the last tick leaves selection mode, so the next tap opens
                            // the viewer again.
                            if (count == 0) {
                                enableSelectionMode = false;
                                isAllSelected = false;

                            }
                            Log.d("TAG", "onClick: " + count + "----" + mList.size());
                            // With 12 cells and all 12 ticked the icon turns to select-all; with
                            // 11 ticked it goes back.
                            if (count == mList.size()) {
                                isAllSelected = true;
                                menu.findItem(R.id.menu_selectall).setIcon(R.drawable.iv_selectall);
                            } else {
                                isAllSelected = false;
                                menu.findItem(R.id.menu_selectall).setIcon(R.drawable.ic_unselectall);
                            }
                        } else {
                            // Outside selection mode a tap opens ImageSlidingActivity at this
                            // position; its RESULT_OK reply is handled by onActivityResult under
                            // code 49.
                            Intent intent = new Intent(mContext, ImageSlidingActivity.class);
                            Log.e("position","" +position);
                            intent.putExtra("position", position);
                            // The display list goes through a static setter rather than the
                            // intent.
                            ImageSlidingActivity.setArray(photosDatas);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Every third open shows an interstitial. The counter starts at 0, so
                            // opens 1, 4, 7 take the ad path: a "Show Ads..." dialog for one
                            // second, then the viewer and the ad if one is loaded.
                            int click = prefs.getInt(Constant.KEY_CLICK_COUNT, 0);
                            if (click % 3 == 0) {
                                dialog.show();
                                new Handler().postDelayed(() -> {
                                    startActivityForResult(intent, 49);
                                    showAdmobInterstitial();
                                    dialog.dismiss();
                                }, 1000);

                            } else {
                                startActivityForResult(intent, 49);
                            }
                            // The counter is saved after each open, whichever path was taken.
                            prefs.edit().putInt(Constant.KEY_CLICK_COUNT, ++click).apply();

                        }
                    });

                    // A long press turns selection mode on and toggles this cell the same way a
                    // tap does in selection mode.
                    photoHolder.lay_rel.setOnLongClickListener(view -> {
                        enableSelectionMode = true;
                        if (enableSelectionMode)
                        {
                            boolean seelectpostion = booleanArray.get(position);
                            Log.e("value", "" + seelectpostion);

                            ImageButton mCheckBox = view.findViewById(R.id.rememberMeCheckBox);
                            ImageView picture = view.findViewById(R.id.picture);
                            SquareImageView rememberMetransfrant = view.findViewById(R.id.rememberMetransfrant);


                            if (seelectpostion) {
                                mCheckBox.setBackgroundResource(0);
                                rememberMetransfrant.setVisibility(View.INVISIBLE);
                                picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                            }
                            if (!seelectpostion) {
                                mCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                                rememberMetransfrant.setVisibility(View.VISIBLE);
                                picture.setBackgroundColor(Color.parseColor("#55000000"));

                            }
                            booleanArray.put(position, !seelectpostion);
                            int count = getCheckedCountForTextView();
                            if (count == 0) {
                                enableSelectionMode = false;
                                isAllSelected = false;

                            }

                            if (count == mList.size()) {
                                isAllSelected = true;
                                menu.findItem(R.id.menu_selectall).setIcon(R.drawable.iv_selectall);
                            } else {
                                isAllSelected = false;
                                menu.findItem(R.id.menu_selectall).setIcon(R.drawable.ic_unselectall);
                            }

                        }

                        // Returning true consumes the long press, so no tap also fires on release.
                        return true;
                    });


                    break;

            }

        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Reads the type stored on each record; the loader sets 1 for all.
         */
        @Override
        public int getItemViewType(int position) {
            return mList.get(position).getType();
        }

        /**
         * A new array with every current position set true, used by select-all.
         */
        public SparseBooleanArray getSparseAraay() {
            SparseBooleanArray tempArray = new SparseBooleanArray();
            for (int i = 0; i < mList.size(); i++) {
                tempArray.put(i, true);

            }

            return tempArray;

        }

        /**
         * Copies only album type, path and duration of each ticked position; the hide, move,
         * delete and share code use nothing else from these copies.
         */
        public ArrayList<PhotosData> getCheckedItems() {
            ArrayList<PhotosData> temparry = new ArrayList<>();

            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {
                    PhotosData mimage = new PhotosData();
                    mimage.setAlbumtype(mList.get(i).getAlbumtype());
                    mimage.setImagepath(mList.get(i).getImagepath());
                    mimage.setDurationmilisecond(mList.get(i).getDurationmilisecond());
                    temparry.add(mimage);

                }
            }

            return temparry;

        }

        /**
         * Starts from 1, so the result is one more than the checked count: three ticked cells give
         * 4.
         */
        public Integer getCheckedcounts() {
            Integer count = 1;

            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {
                    count = count + 1;

                }
            }

            return count;

        }

        /**
         * Exact number of ticked positions, used to leave selection mode at 0 and to set the
         * select-all icon at the list size.
         */
        public Integer getCheckedCountForTextView() {
            Integer count = 0;

            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {
                    count = count + 1;

                }
            }

            return count;

        }


        /**
         * Holds the cell's image, overlay, tick button, play icon and card; lay_rel takes both
         * click listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPhoto, picture, ivVideoPlay;
            ImageButton mCheckBox;
            CardView lay_rel;
            SquareImageView rememberMetransfrant;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                ivPhoto = itemView.findViewById(R.id.ivPhoto);

                mCheckBox = itemView.findViewById(R.id.rememberMeCheckBox);

                rememberMetransfrant = itemView.findViewById(R.id.rememberMetransfrant);
                picture = itemView.findViewById(R.id.picture);
                ivVideoPlay = itemView.findViewById(R.id.ivVideoPlay);
                lay_rel = itemView.findViewById(R.id.lay_rel);


            }
        }

    }

    /**
     * The wait started by the last Yes; onResume cancels it when this screen comes back without a
     * lock.
     */
    WaitForLockTask lockWait;

    /**
     * Polls on a pool thread until the lock exists, then calls hidePhoto on the main thread, which
     * hides whatever is checked at that moment.
     */
    private class WaitForLockTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(String... urls) {
            boolean issecuritysetted;
            String pinpassword;

            // Re-reads the preferences every 100 ms until both the flag and the PIN are present,
            // or until the wait is cancelled; a cancelled wait hides nothing.
            while (!isCancelled()) {

                issecuritysetted = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET);
                pinpassword = LoginPreferenceManager.GetStringData(getApplicationContext(), "passwordpin");


                if (issecuritysetted && pinpassword != null) {
                    break;
                }
                SystemClock.sleep(100);
            }


            return null;
        }

        /**
         * Runs only when the wait ended without being cancelled, since a cancelled AsyncTask calls
         * onCancelled instead.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            hidePhoto();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the lock setup with no lock set: the wait for one ends.
        if (lockWait != null && !(LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utills.ISSECURITYQUESTTIONSET)
                && LoginPreferenceManager.GetStringData(getApplicationContext(), "passwordpin") != null)) {
            lockWait.cancel(true);
        }
        // Brightness is applied again on each return to the screen, with the same rule as in
        // onCreate.
        int brightness = Utils.getBrightness(getApplicationContext(), "param_valid_brightness");
        if (brightness == 0) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = layoutpars.buttonBrightness / 255f;
            getWindow().setAttributes(layoutpars);
        } else {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = 1f;
            getWindow().setAttributes(layoutpars);
        }


    }

    /**
     * Builds one video thumbnail off the main thread, stores it in bitmapArray under its path and
     * shows it in the ImageView given at construction.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {

        String key;
        private ImageView imageViewReference;

        public GetthumbnailTask(ImageView imageView) {
            imageViewReference = imageView;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            key = params[0];
            Bitmap bitMap = generateThum(params[0]);
            // Replaces the null marker set at bind time, so later binds read the real bitmap from
            // the cache.
            bitmapArray.put(key, bitMap);
            return bitMap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {

            // A cancelled task shows nothing; a null thumbnail also leaves the view as it was.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null && bitmap != null) {
                imageViewReference.setImageBitmap(bitmap);

            }
        }
    }

    /**
     * Loads an interstitial for google_ad_id into mInterstitialAdMob. After an ad is dismissed a
     * new one is loaded with the "second_a_interstitial" id.
     */
    private void Google_Interstitial_Load(String google_ad_id) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(AlbumPhotoListActivity.this,google_ad_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAdMob = interstitialAd;

                        mInterstitialAdMob.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Each dismissal requests the next ad, so one is usually ready for
                                // the following third open.
                                String a_interstitial = Google_ID.get_GOOGLE_AD_ID(AlbumPhotoListActivity.this,"second_a_interstitial");

                                Google_Interstitial_Load(a_interstitial);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }
                        });
                    }

                    // On failure the reference is cleared. If the failed id is the
                    // "second_a_interstitial" one, a single retry uses the "second_interstitial"
                    // id; a failure of that id stops there.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAdMob = null;
                        if (google_ad_id.matches(Google_ID.get_GOOGLE_AD_ID(AlbumPhotoListActivity.this,"second_a_interstitial"))) {
                            String second_Interstitial = Google_ID.get_GOOGLE_AD_ID(AlbumPhotoListActivity.this,"second_interstitial");

                            Google_Interstitial_Load(second_Interstitial);
                        }
                    }
                }
        );
    }

    /**
     * Shows the ad only when one has loaded; otherwise the viewer simply opens without it.
     */
    private void showAdmobInterstitial() {

        // Show the ad if it's ready.
        if (mInterstitialAdMob != null) {
            mInterstitialAdMob.show(this);

        }
    }


    /**
     * Requests a native ad and, when it arrives, fills google_ad_unified through
     * Google_Native_View and puts it in google_native_lay1 in place of anything there.
     */
    private void Google_Native(String google_ad_id) {

        FrameLayout adFrame = findViewById(R.id.google_native_lay1);
        AdLoader.Builder builder = new AdLoader.Builder(AlbumPhotoListActivity.this, google_ad_id);
        builder.forNativeAd(
                nativeAd -> {
                    NativeAdView adView =
                            (NativeAdView) getLayoutInflater().inflate(R.layout.google_ad_unified, null);
                    Google_Native_View google_native_view = new Google_Native_View();
                    google_native_view.populateNativeAdView(nativeAd, adView);
                    adFrame.removeAllViews();
                    adFrame.addView(adView);
                });

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder()

                        .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        super.onAdFailedToLoad(adError);
                                        // The fallback runs only when the failed id matches the
                                        // stored "second_a_native" id, and it retries with the
                                        // "second_native" id; onCreate starts with the
                                        // "second_native" id.
                                        if (google_ad_id.matches(Google_ID.get_GOOGLE_AD_ID(AlbumPhotoListActivity.this, "second_a_native"))) {

                                            String google_native = Google_ID.get_GOOGLE_AD_ID(AlbumPhotoListActivity.this, "second_native");
                                            Google_Native(google_native);
                                        }
                                    }
                                })
                        .build();

        // Loading starts here; the ad appears later in the forNativeAd callback.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
