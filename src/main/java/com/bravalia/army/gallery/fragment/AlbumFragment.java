/*
 * Shows the device's media grouped into albums in a two-column grid and offers hide and delete
 * actions per album. GetAlbumList reads the image and video lists stored as JSON in preferences
 * and groups their entries into AlbumData. It then counts the items in each album, sorts the
 * albums and hands them to a new AlbumListAdapter. ShowAlertOption sends "Delete Album" through a
 * confirm dialog to DeleteImageTask, and "Hide" through createImageDir to HidePhotoTask, which
 * moves the files into hideImage and shifts their records into a hidden list. Both tasks share the
 * loading dialog and the activity field. The confirm dialog also hosts a native ad, with a second
 * ad unit tried when the first fails.
 */
package com.bravalia.army.gallery.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.adapter.AlbumListAdapter;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.ConnectionDetector;
import com.bravalia.army.gallery.utils.DataClass;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.Google_Native_View;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.MarginDecoration;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; init and init1 look up their children in it, so neither
     * works before onCreateView has run.
     */
    View view;
    RecyclerView listAlbum;
    ConnectionDetector cd;
    /**
     * One Gson instance, used by every task both to parse and to write back the preference lists.
     */
    Gson gson = new Gson();
    Boolean isInternetPresent = false;
    GridLayoutManager mLayoutManager;
    AlbumListAdapter albumListAdapter;
    /**
     * Replaced by a new list at the start of each GetAlbumList run. The positions used by
     * ShowAlertOption and DeleteImageTask are indexes into whichever list is current when they
     * run.
     */
    public ArrayList<AlbumData> albumDatas;
    /**
     * One dialog reused for every delete confirmation; its layout also holds the frame that
     * Google_Native fills with an ad.
     */
    Dialog delate;
    TextView tvyes;
    TextView tvno;
    /**
     * Progress dialog shared by DeleteImageTask and HidePhotoTask: each task creates it in
     * onPreExecute and dismisses it in onPostExecute. It stays null until the first task starts.
     */
    ProgressDialog loading = null;
    /**
     * Set by the one-argument constructor, overwritten in onAttach, and filled from getActivity by
     * GetAlbumList if still null; the tasks use it instead of getActivity.
     */
    Activity activity;
    /**
     * Gson type token for List<PhotosData>, used for both the image list and the video list in
     * preferences.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    /**
     * True after init and false after init1; GetAlbumList shows and hides pb_loading only while it
     * is true, so init1 reloads without the spinner.
     */
    boolean isLoading = false;
    public boolean isSelectionmode = false;
    ProgressBar pb_loading;
    /**
     * Built once when the class loads, from the external storage root. The trailing slash lets
     * file names be appended directly.
     */
    public static final String hideImage = "" + Environment.getExternalStorageDirectory()
            + "/.PhotoApp/.Photos/";

    /**
     * Takes the extension with getFileExtensionFromUrl and maps it through the MimeTypeMap
     * singleton; for example "dir/a.jpg" gives "jpg", which maps to "image/jpeg". An unknown
     * extension gives null.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Judges by the file name alone, through URLConnection's name table, without reading the file.
     * For example "x.png" maps to "image/png", which gives true; a name with no known type gives
     * null, which gives false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * No-argument constructor for the framework to use when it recreates the fragment; activity is
     * then set in onAttach.
     */
    public AlbumFragment() {
    }

    /**
     * Stores the given activity; onAttach later overwrites it with the attached context.
     */
    public AlbumFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_album, container, false);

        // The dialog must exist before Google_Native runs, because the ad is placed in a frame
        // inside its layout.
        delate = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        delate.setContentView(R.layout.deletedailog);

        delate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Starts with the "second_a_native" unit; Google_Native moves on to "second_native" if
        // that one fails to load.
        Google_Native(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_native"));

        this.setHasOptionsMenu(true);
        // Makes the host rebuild its menu, so that onPrepareOptionsMenu applies this page's item
        // visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().invalidateOptionsMenu();
        }
        init();
        return view;
    }

    /**
     * Prepares the grid and starts a load with the spinner shown. HidePhotoTask calls this again
     * after hiding, to rebuild the list.
     */
    public void init() {

        isLoading = true;
        cd = new ConnectionDetector(getActivity());
        listAlbum = view.findViewById(R.id.listAlbum);
        // Two columns; spacing between cells comes from MarginDecoration, using the _5sdp
        // dimension.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        listAlbum.addItemDecoration(new MarginDecoration(getActivity(), getResources().getDimensionPixelSize(R.dimen._5sdp)));

        listAlbum.setLayoutManager(mLayoutManager);
        pb_loading = view.findViewById(R.id.pb_loading);

        // When permission is missing, isStoragePermissionGranted only requests it, and no load
        // starts on this call.
        if (isStoragePermissionGranted()) {
            getAlbumList = new GetAlbumList();
            getAlbumList.execute();
        }
    }

    /**
     * Reloads the list without showing the spinner. It reuses listAlbum and view, so init must
     * already have run.
     */
    public void init1() {
        isLoading = false;
        Log.e("album called", "true");

        try {
            if (pb_loading != null) {
                pb_loading = view.findViewById(R.id.pb_loading);
            }
        } catch (Exception e) {
        }

        if (isStoragePermissionGranted()) {
            getAlbumList = new GetAlbumList();
            getAlbumList.execute();
        }
    }

    /**
     * On the album page only settings, private and add-folder are shown. Each id must be in the
     * host's menu, because findItem returns null for a missing one and setVisible would then
     * throw.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_hide).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_album).setVisible(false);
        menu.findItem(R.id.menu_selectall).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_sort).setVisible(false);
        menu.findItem(R.id.menu_setting).setVisible(true);
        menu.findItem(R.id.menu_private).setVisible(true);
        menu.findItem(R.id.action_add_folder).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the per-album menu. The order of the items fixes the value of which: 0 is Hide, 1 is
     * Delete Album and 2 is Cancel, so adding an item shifts the branches below.
     */
    public void ShowAlertOption(final int position) {
        final CharSequence[] items;
        ArrayList<String> itemss = new ArrayList<>();
        itemss.add("Hide");
        itemss.add("Delete Album");
        itemss.add("Cancel");
        items = itemss.toArray(new String[itemss.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, (dialog, which) -> {
            if (which == 2)
                dialog.cancel();
            else if (which == 1) {
                deletePhotoFromMenu(position);
            } else if (which == 0) {
                // The target directory is created first, because HidePhotoTask renames or copies
                // files into it.
                createImageDir();
                // The album id is read from albumDatas at the time the item is tapped and handed
                // to the task.
                new HidePhotoTask(albumDatas.get(position).getAlbumid()).execute();
            }
        });
        builder.create().show();
    }

    /**
     * Creates hideImage and any missing parent directories. The result of mkdirs is not checked;
     * if it fails, each later rename and copy into hideImage fails file by file.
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
     * Shows the shared confirm dialog and sets new listeners on its buttons each time, replacing
     * the previous ones, so Yes always acts on the latest position.
     */
    public void deletePhotoFromMenu(final int position) {
        this.delate.show();

        this.tvyes = this.delate.findViewById(R.id.tvyes);
        this.tvyes.setOnClickListener(v -> {
            DeleteImageTask deleteImageTask = new DeleteImageTask();
            // The arguments are passed as the bucket id String followed by the position int, in
            // the order doInBackground casts them.
            deleteImageTask.execute(albumDatas.get(position).getAlbumid(), position);

            delate.dismiss();
        });

        this.tvno = this.delate.findViewById(R.id.tvno);
        this.tvno.setOnClickListener(v -> delate.dismiss());
    }

    /**
     * For one bucket, deletes each image row and each video row from MediaStore by its DATA path
     * and drops the matching entry from the stored list. Afterwards it asks for a rescan and
     * removes the album from the grid.
     */
    public class DeleteImageTask extends AsyncTask<Object, Void, String> {
        String bucektid;
        int position;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {

                // Built on the activity field. Any exception is swallowed, so a failure here only
                // means no dialog is shown.
                loading = new ProgressDialog(activity);
                loading.setMessage("Delete Album... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        public String doInBackground(final Object... params) {
            // The casts must match the types passed to execute; a mismatch throws
            // ClassCastException on the background thread.
            bucektid = (String) params[0];
            position = (int) params[1];

            try {
                String[] imagefilenamecolumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};
                // Selects the bucket's images, newest first. If the query returns null, getCount
                // throws and the outer catch skips the whole image pass.
                Cursor imagecursor = activity.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagefilenamecolumn,
                        "bucket_id = ?", new String[]{bucektid}, "datetaken DESC");
                int count = imagecursor.getCount();

                if (imagecursor.getCount() > 0) {

                    ArrayList<PhotosData> arrayList;
                    // An empty preference string means no list has been stored yet, so the task
                    // starts from an empty one.
                    if (!PrefUtils.getImageList(activity).equals("")) {
                        arrayList = gson.fromJson(PrefUtils.getImageList(activity), type);
                    } else {
                        arrayList = new ArrayList<>();
                    }

                    for (int i = 0; i < imagecursor.getCount(); i++) {
                        imagecursor.moveToPosition(i);
                        int columnIndex1 = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String fileNamePath = imagecursor.getString(columnIndex1);
                        File old = new File(fileNamePath);
                        // The try covers each file separately, so one failed delete does not stop
                        // the rest of the loop.
                        try {
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{old.getPath()});

                            // The probe has only its path set, so which stored entry matches
                            // depends on how PhotosData.equals compares.
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(fileNamePath);
                            if (arrayList.contains(photosData)) {
                                int index = arrayList.indexOf(photosData);
                                if (index != -1) {
                                    arrayList.remove(arrayList.indexOf(photosData));
                                }
                                // The list is saved after each removal, so entries already removed
                                // stay removed if the task stops partway through.
                                PrefUtils.setImageList(activity, gson.toJson(arrayList));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Video pass, in its own try so that it still runs after a failed image pass. It
                // repeats the image logic against the Video table and the video list.
                String[] filenamecolumn = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
                Cursor videocursor = activity.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filenamecolumn,
                        "bucket_id = ?", new String[]{bucektid}, "datetaken DESC");
                int count = videocursor.getCount();
                if (videocursor.getCount() > 0) {

                    ArrayList<PhotosData> arrayList;
                    if (!PrefUtils.getVideoList(activity).equals("")) {
                        arrayList = gson.fromJson(PrefUtils.getVideoList(activity), type);
                    } else {
                        arrayList = new ArrayList<>();
                    }
                    int durationColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    for (int i = 0; i < videocursor.getCount(); i++) {
                        videocursor.moveToPosition(i);
                        int columnIndex = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        String fileNamePath = videocursor.getString(columnIndex);
                        File old = new File(fileNamePath);
                        try {
                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{old.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(fileNamePath);
                            if (arrayList.contains(photosData)) {
                                int index = arrayList.indexOf(photosData);
                                if (index != -1) {
                                    arrayList.remove(arrayList.indexOf(photosData));
                                }
                                PrefUtils.setVideoList(activity, gson.toJson(arrayList));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same rescan as refreshGallery, sent through the activity field rather than
            // getActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        public void onPostExecute(String str) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }

            refreshGallery();

            // Removes the album by its saved index without reloading; this relies on albumDatas
            // being unchanged since the menu was opened.
            albumDatas.remove(position);
            albumListAdapter.notifyDataSetChanged();

            Toast.makeText(activity, "Album deleted", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * For one bucket, moves each image and then each video into hideImage. It deletes their
     * MediaStore rows and moves each stored record into the hidden-photo list, reporting progress
     * as "count/total".
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {

        String bucektid;

        public HidePhotoTask(String bucketid) {
            this.bucektid = bucketid;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(activity);
                loading.setMessage("Hide Album... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            ArrayList<HidePhoto> arrayListHide;
            ArrayList<PhotosData> arrayList;
            // Gson type token for List<HidePhoto>, the element type of the hidden list.
            Type type1 = new TypeToken<List<HidePhoto>>() {
            }.getType();
            // The hidden list is loaded once, then added to across both passes; it is saved after
            // every addition.
            if (!PrefUtils.getHiddenPhoto(activity).equals("")) {
                arrayListHide = gson.fromJson(PrefUtils.getHiddenPhoto(activity), type1);
            } else {
                arrayListHide = new ArrayList<>();
            }
            // progress counter shared by the image and the video pass
            int count = 0;
            try {
                String[] imagefilenamecolumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};
                Cursor imagecursor = activity.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagefilenamecolumn,
                        "bucket_id = ?", new String[]{bucektid}, "datetaken DESC");
                // Number of images in the bucket, shown as the denominator in the progress text.
                int total = imagecursor.getCount();

                if (imagecursor.getCount() > 0) {

                    if (!PrefUtils.getImageList(activity).equals("")) {
                        arrayList = gson.fromJson(PrefUtils.getImageList(activity), type);
                    } else {
                        arrayList = new ArrayList<>();
                    }

                    for (int i = 0; i < imagecursor.getCount(); i++) {
                        imagecursor.moveToPosition(i);
                        int columnIndex1 = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String fileNamePath = imagecursor.getString(columnIndex1);
                        File old = new File(fileNamePath);
                        // The target keeps only the file name under hideImage, so for example a
                        // file at a path ending in Camera/a.jpg becomes hideImage + "a.jpg", or
                        // "a_1.jpg" when a hidden "a.jpg" is already there.
                        File new_ = Utills.getFreeFile(hideImage, old.getName());
                        Log.e("new path", new_.getPath());
                        // File.renameTo can fail when source and target are on different file
                        // systems. The else branch then copies the file, drops the row, moves the
                        // record and deletes the original last; a failed copy leaves all of them.
                        if (old.renameTo(new_)) {
                            try {
                                // The row is deleted only after a successful rename, so a file
                                // that stays where it was keeps its MediaStore row.
                                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + "=?", new String[]{old.getPath()});

                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(fileNamePath);
                                if (arrayList.contains(photosData)) {
                                    int index = arrayList.indexOf(photosData);
                                    if (index != -1) {
                                        HidePhoto hidePhoto = new HidePhoto();
                                        // The record keeps the original full path together with
                                        // the file's new name under hideImage, linking the hidden
                                        // file to where it came from.
                                        hidePhoto.setImagepath(old.getPath());
                                        hidePhoto.setImagenamae(new_.getName());
                                        hidePhoto.setDuration(arrayList.get(index).getDuration());
                                        hidePhoto.setType(arrayList.get(index).getAlbumtype());
                                        hidePhoto.setRotate(arrayList.get(index).getRotate());
                                        hidePhoto.setAddeddate(arrayList.get(index).getAddeddate());
                                        hidePhoto.setCreateddate(arrayList.get(index).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(arrayList.get(index).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(arrayList.get(index).getAlbumid());
                                        hidePhoto.setAlbumname(arrayList.get(index).getAlbumname());
                                        hidePhoto.setResolution(arrayList.get(index).getResolution());
                                        arrayListHide.add(hidePhoto);
                                        PrefUtils.setHiddenPhoto(activity, gson.toJson(arrayListHide));
                                        // The entry is removed only after all its fields have been
                                        // copied, since the copies read it by index.
                                        arrayList.remove(index);
                                    }
                                    PrefUtils.setImageList(activity, gson.toJson(arrayList));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only the rename branch advances the counter; for example, 3 renamed
                            // images out of 5 show "3/5", and a copied file publishes nothing.
                            count++;
                            publishProgress(count + "/" + total);
                        } else {

                            try {
                                copyFile(old, new_);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            // Reached only after a successful copy, because the catch above
                            // continues the loop on IOException.
                            activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{old.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(fileNamePath);
                            if (arrayList.contains(photosData)) {
                                int index = arrayList.indexOf(photosData);
                                if (index != -1) {
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(old.getPath());
                                    hidePhoto.setImagenamae(new_.getName());
                                    hidePhoto.setDuration(arrayList.get(index).getDuration());
                                    hidePhoto.setType(arrayList.get(index).getAlbumtype());
                                    hidePhoto.setRotate(arrayList.get(index).getRotate());
                                    hidePhoto.setAddeddate(arrayList.get(index).getAddeddate());
                                    hidePhoto.setCreateddate(arrayList.get(index).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(arrayList.get(index).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(arrayList.get(index).getAlbumid());
                                    hidePhoto.setAlbumname(arrayList.get(index).getAlbumname());
                                    hidePhoto.setResolution(arrayList.get(index).getResolution());
                                    arrayListHide.add(hidePhoto);
                                    PrefUtils.setHiddenPhoto(activity, gson.toJson(arrayListHide));
                                    arrayList.remove(index);
                                }
                                PrefUtils.setImageList(activity, gson.toJson(arrayList));
                            }

                            // The original is deleted last, after the copy, the row delete and the
                            // record move.
                            old.delete();
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // a failure in the image pass ends the task: the videos are only queried, not hidden
                String[] filenamecolumn = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
                Cursor videocursor = activity.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filenamecolumn,
                        "bucket_id = ?", new String[]{bucektid}, "datetaken DESC");
                videocursor.getCount();
                videocursor.getCount();
                return null;
            }

            try {
                // Runs only when the image pass ended without an exception reaching its catch,
                // because that catch returns.
                String[] filenamecolumn = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION};
                Cursor videocursor = activity.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filenamecolumn,
                        "bucket_id = ?", new String[]{bucektid}, "datetaken DESC");
                // total is the size of the current pass only, while count keeps counting from the
                // image pass.
                int total = videocursor.getCount();

                if (videocursor.getCount() > 0) {

                    // The video list replaces the image list in arrayList; records are still added
                    // to the same hidden list.
                    if (!PrefUtils.getVideoList(activity).equals("")) {
                        arrayList = gson.fromJson(PrefUtils.getVideoList(activity), type);
                    } else {
                        arrayList = new ArrayList<>();
                    }

                    int durationColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    for (int i = 0; i < videocursor.getCount(); i++) {
                        videocursor.moveToPosition(i);
                        int columnIndex1 = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        String fileNamePath = videocursor.getString(columnIndex1);
                        File old = new File(fileNamePath);

                        File new_ = Utills.getFreeFile(hideImage, old.getName());
                        Log.e("new path", new_.getPath());
                        if (old.renameTo(new_)) {
                            try {
                                activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Video.Media.DATA + "=?", new String[]{old.getPath()});

                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(fileNamePath);
                                if (arrayList.contains(photosData)) {
                                    int index = arrayList.indexOf(photosData);
                                    if (index != -1) {
                                        HidePhoto hidePhoto = new HidePhoto();
                                        hidePhoto.setImagepath(old.getPath());
                                        hidePhoto.setImagenamae(new_.getName());
                                        hidePhoto.setDuration(arrayList.get(index).getDuration());
                                        hidePhoto.setType(arrayList.get(index).getAlbumtype());
                                        hidePhoto.setRotate(arrayList.get(index).getRotate());
                                        hidePhoto.setAddeddate(arrayList.get(index).getAddeddate());
                                        hidePhoto.setCreateddate(arrayList.get(index).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(arrayList.get(index).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(arrayList.get(index).getAlbumid());
                                        hidePhoto.setAlbumname(arrayList.get(index).getAlbumname());
                                        hidePhoto.setResolution(arrayList.get(index).getResolution());
                                        arrayListHide.add(hidePhoto);
                                        PrefUtils.setHiddenPhoto(activity, gson.toJson(arrayListHide));
                                        arrayList.remove(index);
                                    }
                                    PrefUtils.setVideoList(activity, gson.toJson(arrayList));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            count++;
                            publishProgress(count + "/" + total);
                        } else {
                            try {
                                copyFile(old, new_);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{old.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(fileNamePath);
                            if (arrayList.contains(photosData)) {
                                int index = arrayList.indexOf(photosData);
                                if (index != -1) {
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(old.getPath());
                                    hidePhoto.setImagenamae(new_.getName());
                                    hidePhoto.setDuration(arrayList.get(index).getDuration());
                                    hidePhoto.setType(arrayList.get(index).getAlbumtype());
                                    hidePhoto.setRotate(arrayList.get(index).getRotate());
                                    hidePhoto.setAddeddate(arrayList.get(index).getAddeddate());
                                    hidePhoto.setCreateddate(arrayList.get(index).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(arrayList.get(index).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(arrayList.get(index).getAlbumid());
                                    hidePhoto.setAlbumname(arrayList.get(index).getAlbumname());
                                    hidePhoto.setResolution(arrayList.get(index).getResolution());
                                    arrayListHide.add(hidePhoto);
                                    PrefUtils.setHiddenPhoto(activity, gson.toJson(arrayListHide));
                                    arrayList.remove(index);
                                }
                                PrefUtils.setVideoList(activity, gson.toJson(arrayList));
                            }

                            old.delete();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same rescan as refreshGallery, sent through the activity field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + "  Hide Album... ");
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utills.isHidePhots = true;
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }

            init();
        }
    }

    /**
     * Asks the media scanner to rescan the external storage root: through
     * ACTION_MEDIA_SCANNER_SCAN_FILE from KitKat on, and through ACTION_MEDIA_MOUNTED before that.
     */
    public void refreshGallery() {
        // Uses getActivity, so this must run while the fragment is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Returns false without copying when both files have the same absolute path, because opening
     * the output stream would truncate the source first. Otherwise the destination is created or
     * overwritten, and true is returned once the copy is complete.
     */
    public boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().toString().equals(destFile.getAbsolutePath().toString()))
            return false;

        FileInputStream fromFileStream = new FileInputStream(sourceFile);
        FileOutputStream toFileStream = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        int c;
        // read returns -1 at the end of the file and never 0 for a non-empty buffer, so the loop
        // stops exactly at the end, copying up to 1024 bytes per step.
        while ((c = fromFileStream.read(buffer)) > 0) {
            toFileStream.write(buffer, 0, c);
        }
        fromFileStream.close();
        toFileStream.close();

        return true;
    }

    /**
     * From Android M on, checks the runtime permission. If it is missing, requests it with request
     * code 1 and returns false; this method does not handle the answer. Below M it returns true.
     * Any exception, such as from a null activity, gives false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Log.v("sdcard", "Permission is granted");
                    return true;
                } else {

                    Log.v("sdcard", "Permission is revoked");
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    /**
     * The most recently started load; onDestroy cancels it if it has not finished.
     */
    public GetAlbumList getAlbumList;

    public class GetAlbumList extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                if (isLoading) {
                    if (pb_loading != null) {
                        pb_loading.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // The field is replaced on the background thread at the start of the run;
            // onPostExecute hands this same list to the new adapter.
            albumDatas = new ArrayList<>();

            DataClass dc = new DataClass();
            ArrayList<PhotosData> arrayList = null;

            // Fallback for when neither the constructor nor onAttach has set activity.
            if (activity == null) {
                activity = getActivity();
            }

            if (!PrefUtils.getImageList(activity).equals("")) {
                arrayList = gson.fromJson(PrefUtils.getImageList(activity), type);
            } else {
                arrayList = new ArrayList<>();
            }
            // Groups entries into albums through a probe whose match depends on AlbumData.equals.
            // The first entry of an album creates it and sets its path, date, rotation and count;
            // later entries are only appended. For example, A1 and A2 in album X and B1 in album Y
            // give X [A1, A2] with A1's path, and Y [B1].
            if (arrayList != null && arrayList.size() > 0) {
                for (int j = 0; j < arrayList.size(); j++) {
                    ArrayList<PhotosData> arrayListAlbum = new ArrayList<>();
                    AlbumData albumData = new AlbumData();
                    albumData.setAlbumid(arrayList.get(j).getAlbumid());
                    albumData.setAlbumname(arrayList.get(j).getAlbumname());
                    albumData.setAlbumpath(arrayList.get(j).getImagepath());
                    albumData.setSetaddeddate(arrayList.get(j).getCreateddate());
                    albumData.setRotate(arrayList.get(j).getRotate());
                    if (!albumDatas.contains(albumData)) {
                        int count = dc.photoCountByAlbum(albumData.getAlbumid(), activity);
                        albumData.setAlbumphotocount(count);
                        // albumtype "0" marks an image album and "1" a video album; both kinds get
                        // type 1.
                        albumData.setAlbumtype("0");
                        albumData.setType(1);
                        arrayListAlbum.add(arrayList.get(j));
                        albumData.setPhotosDatas(arrayListAlbum);
                        albumDatas.add(albumData);

                    } else {
                        int i = albumDatas.indexOf(albumData);
                        if (i != -1) {
                            albumDatas.get(i).getPhotosDatas().add(arrayList.get(j));
                        }
                    }

                }
            }


            // Videos are added only when this setting is 1. A video whose probe matches an
            // existing image album is appended to it, and that album keeps the count and albumtype
            // it was created with.
            if (Utils.getIncludedVideo(activity, "param_valid_video_included") == 1) {
                ArrayList<PhotosData> videoArrayList = null;
                if (!PrefUtils.getVideoList(activity).equals("")) {
                    videoArrayList = gson.fromJson(PrefUtils.getVideoList(activity), type);
                } else {
                    videoArrayList = new ArrayList<>();
                }

                if (videoArrayList != null && videoArrayList.size() > 0) {
                    for (int j = 0; j < videoArrayList.size(); j++) {
                        ArrayList<PhotosData> arrayListAlbum = new ArrayList<>();
                        AlbumData albumData = new AlbumData();
                        albumData.setAlbumid(videoArrayList.get(j).getAlbumid());
                        albumData.setAlbumname(videoArrayList.get(j).getAlbumname());
                        albumData.setAlbumpath(videoArrayList.get(j).getImagepath());
                        albumData.setSetaddeddate(videoArrayList.get(j).getCreateddate());
                        albumData.setRotate(videoArrayList.get(j).getRotate());
                        if (!albumDatas.contains(albumData)) {
                            int count = dc.photoCountByVideo(albumData.getAlbumid(), activity);
                            albumData.setAlbumphotocount(count);
                            albumData.setAlbumtype("1");
                            albumData.setType(1);
                            arrayListAlbum.add(videoArrayList.get(j));
                            albumData.setPhotosDatas(arrayListAlbum);
                            albumDatas.add(albumData);

                        } else {
                            int i = albumDatas.indexOf(albumData);
                            if (i != -1) {
                                albumDatas.get(i).getPhotosDatas().add(videoArrayList.get(j));
                            }
                        }
                    }
                }
            }

            if (albumDatas != null && albumDatas.size() > 0) {
                // Sorts by each album's added date in descending natural order; this sort runs
                // before the camera album is moved.
                Collections.sort(albumDatas, new Comparator<AlbumData>() {
                    @Override
                    public int compare(final AlbumData object1, final AlbumData object2) {
                        return object2.getSetaddeddate().compareTo(object1.getSetaddeddate());
                    }
                });
                isInternetPresent = cd.isConnectingToInternet();
                // With this setting on, the first album named "camera" in any letter case is
                // rebuilt as a copy and moved to index 0, with the rest staying in sorted order.
                // For example, [X, Camera, Y] becomes [Camera, X, Y].
                if (Utils.getCameraFirst(activity, "param_valid_camera_first") == 1) {
                    for (int i = 0; i < albumDatas.size(); i++) {
                        Log.e("album", "" + albumDatas.get(i).getAlbumname());
                        if (albumDatas.get(i).getAlbumname() != null) {
                            if (albumDatas.get(i).getAlbumname().equalsIgnoreCase("camera")) {
                                AlbumData myData = new AlbumData();
                                myData.setAlbumid(albumDatas.get(i).getAlbumid());
                                myData.setAlbumname(albumDatas.get(i).getAlbumname());
                                myData.setAlbumpath(albumDatas.get(i).getAlbumpath());
                                myData.setSetaddeddate(albumDatas.get(i).getSetaddeddate());
                                myData.setRotate(albumDatas.get(i).getRotate());
                                myData.setAlbumphotocount(albumDatas.get(i).getAlbumphotocount());
                                myData.setAlbumtype(albumDatas.get(i).getAlbumtype());
                                myData.setPhotosDatas(albumDatas.get(i).getPhotosDatas());
                                myData.setType(albumDatas.get(i).getType());

                                albumDatas.remove(i);
                                albumDatas.add(0, myData);
                                // Stops after the first match, so only one camera album moves.
                                break;
                            }
                        }
                    }
                }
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
            try {
                Log.e("", "");
                if (isLoading) {
                    if (pb_loading != null) {
                        pb_loading.setVisibility(View.GONE);
                    }
                }
                albumListAdapter = new AlbumListAdapter(activity, albumDatas, AlbumFragment.this);
                listAlbum.setAdapter(albumListAdapter);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on this page with no lock set (the user left the lock setup): the album list's
        // wait for one ends.
        if (albumListAdapter != null && albumListAdapter.lockWait != null
                && !(LoginPreferenceManager.GetbooleanData(activity, Utills.ISSECURITYQUESTTIONSET)
                && LoginPreferenceManager.GetStringData(activity, "passwordpin") != null)) {
            albumListAdapter.lockWait.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling means onPostExecute will not run on a destroyed view; doInBackground does not
        // check isCancelled, so its work may still run to the end.
        if (getAlbumList != null && getAlbumList.getStatus() != AsyncTask.Status.FINISHED) {
            getAlbumList.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Loads one native ad into the frame inside the delete dialog. If the first unit,
     * "second_a_native", fails to load, the ad is tried once more with "second_native"; a failure
     * of that one ends the attempts.
     */
    private void Google_Native(final String gooleNativeID_) {

        FrameLayout frameLayout = delate.findViewById(R.id.google_native_lay1);

        AdLoader.Builder builder = new AdLoader.Builder(activity, gooleNativeID_);

        builder.forNativeAd(nativeAd -> {
            // Runs when the ad has loaded; inflating uses the fragment's layout inflater, so the
            // fragment must still be attached by then.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_ad_unified, null);
            Google_Native_View obj = new Google_Native_View();
            obj.populateNativeAdView(nativeAd, adView);
            // Clears the frame first, so only the latest ad is shown.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The comparison uses matches, so the stored id acts as a regular expression; a
                // plain id with no special characters matches only itself.
                if (gooleNativeID_.matches(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_native"))) {
                    Google_Native(Google_ID.get_GOOGLE_AD_ID(activity, "second_native"));
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
