/*
 * Shows hidden photos and videos in a grid, lets the user select some of them, and restores the
 * selected ones to shared storage and MediaStore. Binding marks the selected cells. A tap opens
 * the full-screen viewer, and a long press opens a contextual action mode whose menu selects all
 * items or unhides them. Bind, the action-mode callback and the tasks all read and reset the same
 * shared state: the item list, the selection list, the IsLongClick and IsSelectAll flags and the
 * current action mode. Unhiding runs in Unlockphotos, which renames each file, or copies it when
 * the rename fails, into its recorded or default folder, registers it with MediaStore, adds it to
 * the stored image or video list and drops its hidden record. Afterwards the items leave the grid
 * and the action mode closes.
 */
package com.bravalia.army.gallery.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.activities.ImageSlidingActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import androidx.appcompat.app.AppCompatActivity;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over PhotosData items. Selection is tracked by equality in SelecArraytList, not by
 * position, so a rebind after items are removed or reordered still highlights the right entries.
 */
public class PhotoVaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items shown in the grid. The same list object is handed to ImageSlidingActivity on a tap,
     * and RefreshAdapter and DeleteAsynchTask remove entries from it in place.
     */
    ArrayList<PhotosData> objects;
    Activity activity;
    ProgressDialog progress;
    /**
     * True while the grid is in selection mode. In that mode a tap toggles the item instead of
     * opening the viewer. It is reset when the selection becomes empty or is cleared.
     */
    boolean IsLongClick = false;
    /**
     * Menu of the current action mode, stored by onCreateActionMode. AddRemoveSelectionList uses
     * it to swap the select-all icon.
     */
    public Menu actionMenu;
    /**
     * Most recent action mode. onDestroyActionMode compares against it to tell a replaced mode
     * from the live one. UnSelectAllPhotos and the unhide task finish it.
     */
    ActionMode actionMode;
    /**
     * Tracks the select-all toggle: the first press selects every item and the next press clears
     * the selection.
     */
    boolean IsSelectAll = false;
    /**
     * Selected items, checked with contains and equals. It is created by Intialization, so it must
     * exist before the first bind.
     */
    ArrayList<PhotosData> SelecArraytList;

    /**
     * Keeps the caller's list reference as the grid data and creates the empty selection list
     * before RecyclerView binds any cell.
     */
    public PhotoVaultAdapter(Activity activity, ArrayList<PhotosData> objects) {
        this.activity = activity;
        this.objects = objects;
        Intialization();

    }

    /**
     * Holds one grid cell. The selection overlay is made non-clickable and not focusable in touch
     * mode, so presses are handled by the listeners on img_hidephotos.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_hidephotos, selected_img;
        FrameLayout frameLayout;
        RelativeLayout relativeLayout_selected_bg;
        public ViewHolder(View view) {
            super(view);
            img_hidephotos = view.findViewById(R.id.img_hidephotos);
            selected_img = view.findViewById(R.id.selected_img);
            frameLayout = view.findViewById(R.id.framelayout);
            relativeLayout_selected_bg = view.findViewById(R.id.relativelayout_bg);
            relativeLayout_selected_bg.setClickable(false);
            relativeLayout_selected_bg.setFocusableInTouchMode(false);
        }
    }

    /**
     * Swaps in a new list reference and rebinds every cell. The selection is not cleared here, so
     * any item equal to one still selected is shown highlighted again.
     */
    public void Addall(ArrayList<PhotosData> objects) {
        this.objects = objects;
        this.notifyDataSetChanged();
    }

    /**
     * Every cell uses the same layout; the viewType argument is not used to pick one.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.displayhide_photos_adapter, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int Position) {
        Log.e("TAG", "" + holder.getItemViewType());
        try {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
            // With an empty selection the overlay stays hidden from the reset above, so contains
            // is never called.
            if (SelecArraytList.size() > 0) {
                if (SelecArraytList.contains(objects.get(Position))) {
                    viewHolder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                }
            }
            // In selection mode a tap toggles the item. Otherwise the whole list goes to
            // ImageSlidingActivity through its static setter, and the intent carries only the
            // index. CLEAR_TOP with SINGLE_TOP reuses an existing viewer instead of stacking a new
            // one.
            viewHolder.img_hidephotos.setOnClickListener(v -> {
                if (IsLongClick) {
                    AddRemoveSelectionList(viewHolder, Position);
                } else {
                    Intent intent = new Intent(activity, ImageSlidingActivity.class);
                    Log.e("position", Position + "");
                    intent.putExtra("position", Position);
                    ImageSlidingActivity.setArray(objects);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
            });
            // Every long press starts an action mode and toggles the pressed item, even when a
            // mode is already open; the new mode then keeps the selection.
            viewHolder.img_hidephotos.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // startSupportActionMode needs the activity to be an AppCompatActivity. It
                    // calls onCreateActionMode, which fills actionMenu before
                    // AddRemoveSelectionList uses it.
                    actionMode = ((AppCompatActivity) activity).startSupportActionMode(callback);
                    IsLongClick = true;
                    AddRemoveSelectionList(viewHolder, Position);
                    return true;
                }
            });
            // The thumbnail is loaded from the item's file path as a file Uri. centerCrop fills
            // the square cell, and crossFade(0) gives a fade of zero duration, so the image
            // appears at once.
            final Uri thumbnailUri = Uri.fromFile(new File(objects.get(Position).getImagepath()));
            Log.e("TAG", "onBindViewHolder: " + thumbnailUri.toString());
            Glide.with(activity).load(thumbnailUri).centerCrop().crossFade(0).into(viewHolder.img_hidephotos);
        } catch (Exception e) {
        }
    }

    /**
     * Toggles one item in or out of the selection and updates the overlay of the given holder
     * directly, without a rebind. It then updates the select-all icon. For example, with 5 items
     * and 5 selected the icon is iv_selectall; after one is deselected (4 of 5) it is
     * ic_unselectall. Any exception is swallowed.
     */
    public void AddRemoveSelectionList(ViewHolder viewholder, int position) {
        try {
            if (objects.size() > 0) {
                if (SelecArraytList.contains(objects.get(position))) {
                    SelecArraytList.remove(objects.get(position));
                    viewholder.relativeLayout_selected_bg.setVisibility(View.INVISIBLE);
                } else {
                    SelecArraytList.add(objects.get(position));
                    viewholder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                }
            } else {
                SelecArraytList.add(objects.get(position));
                viewholder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
            }
            // An empty selection turns selection mode off, so taps open the viewer again, but the
            // action mode itself is not finished here.
            if (SelecArraytList.size() <= 0) {

                IsLongClick = false;

            }
            if (SelecArraytList.size() == objects.size()) {
                actionMenu.findItem(R.id.ic_selectall).setIcon(R.drawable.iv_selectall);
            } else {
                actionMenu.findItem(R.id.ic_selectall).setIcon(R.drawable.ic_unselectall);
            }

        } catch (Exception e) {

        }

    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Sizes the cell frame from Utills.getWidth(33) and Utills.getHeight(19). The check mark gets
     * getWidth(8) for both sides, so it stays square whatever the screen aspect, and it is centred
     * in its RelativeLayout parent.
     */
    public void ResizeLayout(ViewHolder viewHolder) {
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(Utills.getWidth(33), Utills.getHeight(19));
        viewHolder.frameLayout.setLayoutParams(parms);

        RelativeLayout.LayoutParams selectedImgparams = new RelativeLayout.LayoutParams(Utills.getWidth(8), Utills.getWidth(8));
        selectedImgparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewHolder.selected_img.setLayoutParams(selectedImgparams);
    }

    ActionMode.Callback callback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMenu = menu;
            mode.getMenuInflater().inflate(R.menu.photovault_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            actionMode = mode;
            switch (item.getItemId()) {
                case R.id.ic_selectall:
                    if (!IsSelectAll) {
                        IsSelectAll = true;
                        item.setIcon(activity.getResources().getDrawable(R.drawable.iv_selectall));
                        SelctAllPhotos();
                    } else {
                        IsSelectAll = false;
                        item.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselectall));
                        UnSelectAllPhotos();
                    }
                    return true;
                case R.id.ic_unlock:
                    UnHideAllPhotos();
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // UnSelectAllPhotos clears SelecArraytList. Posting defers that until the current UI
            // message finishes. A mode that a long press replaced clears nothing, as the
            // selection goes on in the new mode.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mode == actionMode)
                        UnSelectAllPhotos();
                }
            });
        }
    };

    /**
     * Sets Utills.isRefreshPhots before the task starts. With nothing selected it shows a toast
     * and starts no task.
     */
    public void UnHideAllPhotos() {
        try {

            if (SelecArraytList.size() > 0) {
                Utills.isRefreshPhots = true;
                // The task receives a copy of SelecArraytList, which a closed mode clears while
                // the task runs, and onPostExecute reads the same copy again.
                new Unlockphotos(new ArrayList<>(SelecArraytList)).execute();
            } else {
                Toast.makeText(activity, "Select photo", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Runs SelectAsynchTask, whose background step does nothing. The dialog is shown, and then the
     * selection is filled on the UI thread in onPostExecute.
     */
    public void SelctAllPhotos() {
        try {
            new SelectAsynchTask().execute();
        } catch (Exception E) {

        }
    }

    /**
     * Resets both flags, empties the selection, rebinds every cell so all overlays hide, and
     * finishes the action mode last. It is called directly by the select-all toggle and, posted,
     * from onDestroyActionMode. actionMode must be set before this runs.
     */
    public void UnSelectAllPhotos() {
        IsLongClick = false;
        IsSelectAll = false;
        SelecArraytList.clear();
        notifyDataSetChanged();
        actionMode.finish();
    }

    /**
     * Creates the selection list. The constructor calls this, and bind and the toggles assume the
     * list exists.
     */
    public void Intialization() {
        SelecArraytList = new ArrayList<>();

    }

    /**
     * Shows a non-cancelable "Please wait.." dialog for one round trip through the task.
     * onPostExecute then replaces the selection with every current item and rebinds.
     */
    public class SelectAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            // Starts over, so an item selected before is not listed twice (and unhidden twice).
            // The selection changes here on the UI thread, where bind reads it.
            SelecArraytList.clear();
            SelecArraytList.addAll(objects);
            notifyDataSetChanged();
        }
    }

    /**
     * Takes file paths and, on the worker thread, deletes each one that exists on disk; missing
     * files are skipped. onPostExecute assigns a new empty selection list, then dismisses the
     * dialog and rebinds.
     */
    public class DeleteAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ArrayList<String> Deletelist = new ArrayList<>();

        public DeleteAsynchTask(ArrayList<String> Deletelist) {
            this.Deletelist = Deletelist;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            if (Deletelist.size() > 0) {
                for (int i = 0; i < Deletelist.size(); i++) {
                    File DeleteFile = new File(Deletelist.get(i));
                    if (DeleteFile.exists()) {
                        DeleteFile.delete();
                    }
                    if (objects.contains(Deletelist.get(i)) && objects.indexOf(Deletelist.get(i)) != -1) {
                        objects.remove(objects.indexOf(Deletelist.get(i)));
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            SelecArraytList = new ArrayList<PhotosData>();
            progressDialog.dismiss();
            notifyDataSetChanged();
        }
    }

    /**
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Looks up the MediaStore video row whose DATA equals hideImgPath, the restored path. It
     * builds a PhotosData from that row with album type "1", rotation 0, and the row's resolution
     * and duration. The stored video list is read from PrefUtils; an empty stored string starts a
     * new list. The entry is appended unless the list contains a probe PhotosData that carries
     * only that path, and the list is written back as JSON. Any exception in the body is swallowed
     * by the outer catch.
     */
    public void copyVideoPreference(String hideImgPath, String originalImgPath) {
        try {
            Gson gson = new Gson();
            Type typeListHideVideo = new TypeToken<List<PhotosData>>() {
            }.getType();
            ArrayList<PhotosData> videolist = null;
            Cursor cur = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION}, MediaStore.Video.Media.DATA + "=?", new String[]{hideImgPath}, null);
            if (cur != null) {
                int albumNameIndex = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int albumIdIndex = cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                int nameIndex = cur.getColumnIndex(MediaStore.Images.Media.TITLE);
                int durationIndex = cur.getColumnIndex(MediaStore.Video.Media.DURATION);
                int resolutionIndex = cur.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
                for (int j = 0; j < cur.getCount(); j++) {
                    cur.moveToPosition(j);
                    String createddate = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                    String addeddate = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    String filename = cur.getString(nameIndex);
                    String imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    try {
                        PhotosData imgsData = new PhotosData();
                        imgsData.setImagepath(imagePath);
                        imgsData.setImageName(filename);
                        imgsData.setCreateddate(createddate);
                        imgsData.setAddeddate(addeddate);
                        imgsData.setAlbumname(cur.getString(albumNameIndex));
                        imgsData.setAlbumid(cur.getString(albumIdIndex));
                        imgsData.setAlbumtype("1");
                        imgsData.setRotate(0);
                        imgsData.setResolution(cur.getString(resolutionIndex));
                        imgsData.setDurationmilisecond(cur.getLong(durationIndex));
                        if (PrefUtils.getVideoList(activity).equals("")) {
                            videolist = new ArrayList<>();
                            PhotosData videoData = new PhotosData();
                            videoData.setImagepath(hideImgPath);
                            if (!videolist.contains(videoData))
                                videolist.add(imgsData);
                        } else {
                            videolist = gson.fromJson(PrefUtils.getVideoList(activity), typeListHideVideo);
                            PhotosData videoData = new PhotosData();
                            videoData.setImagepath(hideImgPath);
                            if (!videolist.contains(videoData))
                                videolist.add(imgsData);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // a failed row also skips the following one
                        j++;
                    }

                }
                Log.e("videolist size", "" + videolist.size());
                PrefUtils.setVideoList(activity, gson.toJson(videolist));
                cur.close();
            }
        } catch (Exception e) {
        }
    }


    /**
     * The image counterpart of copyVideoPreference: it finds the MediaStore image row for
     * hideImgPath and records it with album type "0", an empty resolution and the given rotation.
     * Only the per-row build is wrapped in a try, so a failing query or column lookup propagates
     * to the caller.
     */
    public void copyFilePreference(String hideImgPath, int rotation) {
        Gson gson = new Gson();
        Type typeListHideImages = new TypeToken<List<PhotosData>>() {
        }.getType();
        ArrayList<PhotosData> imagelist = null;
        Log.d("TAG", "copyFilePreference: " + hideImgPath);
        Cursor cur = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION}, MediaStore.Images.Media.DATA + "=?", new String[]{hideImgPath}, null);
        if (cur != null) {
            int albumNameIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int albumIdIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int nameIndex = cur.getColumnIndex(MediaStore.Images.Media.TITLE);
            int rotateIndex = cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            for (int j = 0; j < cur.getCount(); j++) {
                cur.moveToPosition(j);
                String createddate = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String addeddate = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                String filename = cur.getString(nameIndex);
                String imagePath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    PhotosData imgsData = new PhotosData();
                    imgsData.setImagepath(imagePath);
                    imgsData.setImageName(filename);
                    imgsData.setCreateddate(createddate);
                    imgsData.setAddeddate(addeddate);
                    imgsData.setAlbumname(cur.getString(albumNameIndex));
                    imgsData.setAlbumid(cur.getString(albumIdIndex));
                    imgsData.setAlbumtype("0");
                    imgsData.setResolution("");
                    imgsData.setRotate(rotation);
                    // An empty stored string means no list has been saved yet, so a fresh list is
                    // started instead of parsing JSON.
                    if (PrefUtils.getImageList(activity).equals("")) {
                        imagelist = new ArrayList<>();
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(hideImgPath);
                        if (!imagelist.contains(photosData))
                            imagelist.add(imgsData);
                    } else {
                        imagelist = gson.fromJson(PrefUtils.getImageList(activity), typeListHideImages);
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(hideImgPath);
                        if (!imagelist.contains(photosData))
                            imagelist.add(imgsData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The list is written once after the loop. With no matching row imagelist is still
            // null, and the stored list is left as it was.
            if (imagelist != null)
                PrefUtils.setImageList(activity, gson.toJson(imagelist));
            cur.close();
        }
    }


    /**
     * Restores the given items one at a time on a worker thread. It reads the hidden records from
     * PrefUtils, moves each file back, registers it with MediaStore, updates the stored image or
     * video list, and drops the item's record. It reports "done/total" progress and saves the
     * records once at the end.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        ProgressDialog progress;
        ArrayList<PhotosData> mTempArry;
        ArrayList<HidePhoto> mHidePhotos;
        Gson gson = new Gson();
        Type typeListHidePhotos;

        /**
         * Builds the dialog on the thread that creates the task, which is the UI thread in
         * UnHideAllPhotos. The Gson type token for the record list is also built once here.
         */
        public Unlockphotos(ArrayList<PhotosData> mTempArry) {
            progress = new ProgressDialog(activity);
            typeListHidePhotos = new TypeToken<List<HidePhoto>>() {
            }.getType();
            this.mTempArry = mTempArry;
        }

        @Override
        public void onPreExecute() { //show progress dialog
            super.onPreExecute();
            try {
                progress.setMessage("Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(false);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.show();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public Void doInBackground(Void... params) {
            // p counts the items restored so far and mtempsize is the total. With 5 items, the
            // third success publishes "3/5".
            int p = 0;
            int mtempsize = mTempArry.size();
            // An empty stored string means no records exist, so an empty list is used and every
            // item takes the branches without a record.
            if (!PrefUtils.getHiddenPhoto(activity).equals("")) {
                mHidePhotos = gson.fromJson(PrefUtils.getHiddenPhoto(activity), typeListHidePhotos);
            } else {
                mHidePhotos = new ArrayList<HidePhoto>();
            }
            for (int j = 0; j < mTempArry.size(); j++) {
                // mPath is set per item, so an item with no record goes to DCIM.
                String mPath = null;
                HidePhoto mHidedata;
                ContentValues values;
                File oldFile = new File(mTempArry.get(j).getImagepath());
                // removeindex stays -1 when no record matches, and the item then takes the
                // branches without a record below.
                int removeindex = -1;
                Log.d("TAG", "doInBackground:path++ " + mTempArry.size() + "====" + mHidePhotos.size());
                mHidedata = new HidePhoto();
                mHidedata.setImagenamae(oldFile.getName());
                // Records are matched by file name: the probe HidePhoto carries only the hidden
                // file's name, and contains and indexOf compare it with the stored records.
                if (mHidePhotos.contains(mHidedata)) {
                    if (mHidePhotos.indexOf(mHidedata) != -1) {
                        removeindex = mHidePhotos.indexOf(mHidedata);
                        mPath = mHidePhotos.get(removeindex).getImagepath();
                        Log.d("TAG", "doInBackground:path++ " + mPath);
                    }
                }

                String Path;
                // The restore folder is the parent of the recorded original path, and the name its
                // original name (the hidden name may differ). Without one it is DCIM under external
                // storage.
                if (!TextUtils.isEmpty(mPath)) {
                    File file = new File(mPath);

                    Path = file.getParent();
                } else {
                    Path = Environment.getExternalStorageDirectory() + File.separator + "DCIM/";
                }
                // The target folder is created before the rename. If creation fails, the rename
                // fails too and the item falls through to the copy branch.
                createdir(Path);
                // Example: a hidden file abc.jpg whose record path is
                // /storage/emulated/0/Pictures/Trip/IMG_1.jpg is restored as
                // /storage/emulated/0/Pictures/Trip/IMG_1.jpg. Without a record it keeps the name
                // abc.jpg under DCIM.
                File newFile = new File(Path + "/" + (TextUtils.isEmpty(mPath) ? oldFile.getName() : new File(mPath).getName()));
                // renameTo returns false instead of throwing, for example when the folders are on
                // different mounts. In that case each branch below copies the file and then
                // deletes the hidden one.
                boolean isRenamed = oldFile.renameTo(newFile);


                // Album type "0" marks an image; anything else is handled as a video. This matches
                // the types written by copyFilePreference and copyVideoPreference.
                if (mTempArry.get(j).getAlbumtype().equals("0")) {
                    // With no record there is no original date or rotation, so images get no
                    // rotation.
                    if (removeindex == -1) {

                        values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                        // DATE_TAKEN is the restored file's modification time in milliseconds,
                        // since no recorded date is available on this path.
                        values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());
                        if (isRenamed) {

                            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From API 24 the notification uses a FileProvider Uri. Its
                                // authority is the package name plus ".provider", so a provider
                                // with that authority must be declared, or getUriForFile throws.
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);
                            } else {
                                contentUri = Uri.fromFile(newFile);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                            // The image is added to the stored image list under its new path with
                            // rotation 0.
                            copyFilePreference(newFile.getPath(), 0);
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);

                        } else {
                            // A copy failure skips the rest of the item, so the hidden file, its
                            // record and its entries stay.
                            try {
                                copyFile(oldFile, newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);
                            } else {
                                contentUri = Uri.fromFile(newFile);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                            copyFilePreference(newFile.getPath(), 0);
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);
                            // The hidden file is deleted only after the copy succeeded and the new
                            // file was registered.
                            oldFile.delete();
                        }

                    } else {

                        values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());
                        // DATE_MODIFIED is taken from the record's added date, so the restored
                        // item keeps that date instead of the move time.
                        values.put(MediaStore.Images.Media.DATE_MODIFIED, mHidePhotos.get(removeindex).getAddeddate());
                        if (isRenamed) {
                            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);
                            } else {
                                contentUri = Uri.fromFile(newFile);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                            // The rotation saved in the record is carried into the stored image
                            // list entry.
                            copyFilePreference(newFile.getPath(), mHidePhotos.get(removeindex).getRotate());
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);
                            // The record is removed, so it cannot match a later item. The list is
                            // stored again after the loop.
                            mHidePhotos.remove(removeindex);

                        } else {
                            try {
                                copyFile(oldFile, newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);
                            } else {
                                contentUri = Uri.fromFile(newFile);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                            copyFilePreference(newFile.getPath(), mHidePhotos.get(removeindex).getRotate());
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);
                            // As in the rename branch, the record is removed so it cannot match a
                            // later item.
                            mHidePhotos.remove(removeindex);
                            oldFile.delete();
                        }

                    }
                } else {
                    if (removeindex == -1) {

                        values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, newFile.lastModified());
                        if (isRenamed) {

                            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);
                            } else {
                                contentUri = Uri.fromFile(newFile);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                            // The video is added to the stored video list under its new path.
                            copyVideoPreference(newFile.getPath(), oldFile.getPath());
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);
                        } else {
                            try {
                                copyFile(oldFile, newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            // This copy branch notifies with a plain file Uri on every API level,
                            // unlike the rename branch above it.
                            activity.getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
                            copyVideoPreference(newFile.getPath(), oldFile.getPath());
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);
                            oldFile.delete();
                        }
                    } else {

                        values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, newFile.lastModified());
                        values.put(MediaStore.Video.Media.DATE_MODIFIED, mHidePhotos.get(removeindex).getAddeddate());
                        // The record keeps the duration as text, and it is parsed to a long for
                        // MediaStore's DURATION column.
                        values.put(MediaStore.Video.Media.DURATION, Long.parseLong(mHidePhotos.get(removeindex).getDurationmilisecond()));
                        if (isRenamed) {
                            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);
                            } else {
                                contentUri = Uri.fromFile(newFile);
                            }
                            activity.getContentResolver().notifyChange(contentUri, null);
                            copyVideoPreference(newFile.getPath(), oldFile.getPath());
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);
                            mHidePhotos.remove(removeindex);

                        } else {
                            try {
                                copyFile(oldFile, newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                            activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            activity.getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
                            copyVideoPreference(newFile.getPath(), oldFile.getPath());
                            p = p + 1;
                            publishProgress(p + "/" + mtempsize);
                            mHidePhotos.remove(removeindex);
                            oldFile.delete();
                        }

                    }
                }
            }
            // The records are saved once, after the loop. Items skipped after a failed copy keep
            // their records, so they can be matched again on a later attempt.
            PrefUtils.setHiddenPhoto(activity, gson.toJson(mHidePhotos));

            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progress.setMessage(values[0] + " Unhide Photos... ");


        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // RefreshAdapter removes the selected items from the grid before the rebind.
            RefreshAdapter(mTempArry);
            notifyDataSetChanged();
            // Sets Utills.isHidePhots once the items have left the grid.
            Utills.isHidePhots = true;
            try {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {

            }

            // From KitKat it broadcasts a media scan for the external storage root; older releases
            // get a media-mounted broadcast for the same root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            Toast.makeText(activity, "Photos Unhidden", Toast.LENGTH_LONG).show();
            // Finishes the mode again after RefreshAdapter has already finished it.
            actionMode.finish();

        }

    }

    /**
     * Finishes the action mode first. Its onDestroyActionMode posts the selection reset, which
     * runs after this method and its caller return. It then removes each restored item from the
     * grid list by equality. The caller must call notifyDataSetChanged afterwards.
     */
    public void RefreshAdapter(ArrayList<PhotosData> RemoveImgsList) {
        actionMode.finish();
        for (int i = 0; i < RemoveImgsList.size(); i++) {
            objects.remove(RemoveImgsList.get(i));
        }
    }

    /**
     * Creates the folder and any missing parents with mkdirs. The outcome is only printed, and
     * callers go on whether or not the folder exists.
     */
    public void createdir(String path) {
        File directory = new File(path);

        if (directory.exists() && directory.isDirectory()) {
            Log.e("is directory", "true");
        } else {

            try {
                if (directory.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When both paths are the same file it returns true without copying, since opening the output
     * stream would truncate the source before it is read. Otherwise it copies in 1 KB chunks until
     * read returns -1. Failures reach the caller as IOException, and the return value is always
     * true.
     */
    public boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return true;
        }
        FileInputStream mIn = new FileInputStream(sourceFile);
        FileOutputStream mOut = new FileOutputStream(destFile);

        byte[] mBuffer = new byte[1024];
        int length;

        while ((length = mIn.read(mBuffer)) > 0) {
            mOut.write(mBuffer, 0, length);
        }

        mIn.close();
        mOut.close();
        return true;
    }

    /**
     * Checks the text after the last dot against seven video extensions, ignoring case. For
     * example, "clip.MP4" gives "MP4" and returns true, and "a.tar.gz" gives "gz" and returns
     * false. A name with no dot is compared whole, because lastIndexOf returns -1 and the
     * substring then starts at 0.
     */
    private boolean isValidFile(File file) {
        String fileName = file.getName();

        String ref = fileName.substring(fileName.lastIndexOf(".") + 1);

        if (ref.equalsIgnoreCase("m4v")) {
            return true;
        } else if (ref.equalsIgnoreCase("wmv")) {
            return true;
        } else if (ref.equalsIgnoreCase("3gp")) {
            return true;
        } else if (ref.equalsIgnoreCase("mp4")) {
            return true;
        } else if (ref.equalsIgnoreCase("mkv")) {
            return true;
        } else if (ref.equalsIgnoreCase("flv")) {
            return true;
        } else if (ref.equalsIgnoreCase("avi")) {
            return true;
        }

        return false;
    }

}
