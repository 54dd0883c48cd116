/*
 * Shows the device's videos, lets the user select several, and runs bulk hide, delete, move, copy
 * and share on them. GetVideosTask loads the list off the main thread into a Videos_RecycleAdapter
 * and gives VideoPlayerActivity the same rows as PhotosData. The selection lives in static fields
 * that MainActivity also reads. Each bulk action takes a copy of it and runs an AsyncTask that
 * changes the files, the media index and the JSON lists kept in PrefUtils. The task then ends in
 * afterAction, which reloads through init. Hiding without a lock starts WaitForLockTask, which
 * runs hidePhoto again once a lock is stored.
 */
package com.bravalia.army.gallery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.Helper.CommonMethods;
import com.bravalia.army.gallery.Helper.GalleryHelper;
import com.bravalia.army.gallery.Helper.SimpleViewHolder_Videos;
import com.bravalia.army.gallery.Helper.VideoDataModel;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.activities.VideoPlayerActivity;
import com.bravalia.army.gallery.adapter.MoveAlbumListAdapter;
import com.bravalia.army.gallery.adapter.Videos_RecycleAdapter;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.DataClass;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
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
 * Video list, page 2 of MainActivity. Its rows are Videos_RecycleAdapter's: a tap plays, the swipe
 * actions delete, favourite and share. A long press selects videos, and the bulk actions that
 * MainActivity's menu runs (hide, delete, move or copy to an album, share) act on them as
 * PhotosFragment's do on photos.
 */
public class AllVideoFragment extends Fragment {

    /**
     * Static, like PhotosFragment's: MainActivity and PhotosFragment read both flags to pick the
     * menu items.
     */
    public static boolean enableSelectionMode = false;
    /**
     * The selected videos. They count only while enableSelectionMode is on, since MainActivity
     * may switch the mode off without telling this fragment.
     */
    public static ArrayList<VideoDataModel> selectedVideos = new ArrayList<>();
    View view;
    ProgressBar pb_loading;
    RecyclerView recyclerView;
    /**
     * Kept so onDestroy can cancel a load that is still running; init replaces it with each new
     * load.
     */
    GetVideosTask getVideosTask;
    /**
     * Set by the constructor or by onAttach; every cast to MainActivity below assumes the host is
     * that activity.
     */
    Activity activity;
    Gson gson = new Gson();
    /**
     * The list type for parsing the stored video list JSON, which getStoredVideos and toPhotosData
     * read.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    /**
     * The progress dialog of the bulk task started last; afterAction dismisses whatever this field
     * holds when that task ends.
     */
    ProgressDialog loading;
    /**
     * selectAll flips this on each call; init resets it so the next select all selects.
     */
    boolean isAllSelected = false;
    /**
     * ShowAlertOption sets this before it starts MoveVideoTask, and the task reads it in the
     * background as the target folder.
     */
    String videoMovePath;

    public AllVideoFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * For the system's recreate of MainActivity; onAttach sets the activity.
     */
    public AllVideoFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allvideos, container, false);
        pb_loading = view.findViewById(R.id.pb_loading);
        recyclerView = view.findViewById(R.id.recyclerView_videos);
        // activity is set here, because onAttach runs before onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The row holder has no selection hook, so each row gets the long press and the
        // selection-mode tap here, when it is attached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
                // Only video rows get the selection listeners; any other holder type is left as it
                // is.
                if (holder instanceof SimpleViewHolder_Videos) {
                    bindSelection((SimpleViewHolder_Videos) holder);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
        // The rows attach only after GetVideosTask sets the adapter, so bindSelection first runs
        // for them then.
        init();
        return view;
    }

    /**
     * Loads the list again and leaves selection mode, as PhotosFragment.init1 does.
     */
    public void init() {
        enableSelectionMode = false;
        isAllSelected = false;
        // selectedVideos is static, so clearing it here also empties what MainActivity sees.
        selectedVideos.clear();
        // A new task each time, because an AsyncTask can be executed only once; the field then
        // points at this load, and onDestroy cancels only this one.
        getVideosTask = new GetVideosTask();
        getVideosTask.execute();
    }

    /**
     * Outside selection mode a tap still goes to the row's own handler, which starts the player.
     */
    void bindSelection(SimpleViewHolder_Videos holder) {
        // The same listener goes on the row body and the icon, so a tap on either area behaves the
        // same way.
        View.OnClickListener tap = v -> {
            if (enableSelectionMode) {
                toggleSelection(holder);
            } else {
                // A swipe delete replaces the adapter's list, so the player gets the list shown now.
                VideoPlayerActivity.setArray(toPhotosData(Videos_RecycleAdapter.videoDataModels));
                // Hands the tap to the holder's own click handling, as if this listener were not
                // there.
                holder.onClick(v);
            }
        };
        View.OnLongClickListener press = v -> {
            if (!enableSelectionMode) {
                // A new selection starts empty, dropping entries left from a mode that was
                // switched off elsewhere.
                selectedVideos.clear();
            }
            // The flag is set before changeActionbar, so MainActivity already reads the mode as
            // on.
            enableSelectionMode = true;
            ((MainActivity) activity).changeActionbar();
            toggleSelection(holder);
            // Returning true consumes the long press, so no click follows it and the row is
            // toggled only once.
            return true;
        };
        holder.toplinearcustom.setOnClickListener(tap);
        holder.imgIcon.setOnClickListener(tap);
        holder.toplinearcustom.setOnLongClickListener(press);
        holder.imgIcon.setOnLongClickListener(press);
        // A recycled holder may still carry the tint of its earlier row, so it is re-marked for
        // the row it shows now.
        markRow(holder);
    }

    void toggleSelection(SimpleViewHolder_Videos holder) {
        int pos = holder.getAdapterPosition();
        // The holder has no adapter position while its row is being removed or the data is
        // changing; the tap is then ignored.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // VideoDataModel defines no equals, so contains and remove match the very object taken
        // from the adapter's list; a reload makes new objects, and init clears the selection when
        // it reloads.
        VideoDataModel video = Videos_RecycleAdapter.videoDataModels.get(pos);
        if (selectedVideos.contains(video)) {
            selectedVideos.remove(video);
        } else {
            selectedVideos.add(video);
        }
        markRow(holder);
        int count = selectedVideos.size();
        ((MainActivity) activity).setSelectedPhoto("" + count, Videos_RecycleAdapter.videoDataModels.size());
        // Unselecting the last video leaves selection mode, and the menu drops the bulk actions.
        if (count == 0) {
            enableSelectionMode = false;
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * A selected row is tinted; the tint is cleared again to show the row's own background.
     */
    void markRow(SimpleViewHolder_Videos holder) {
        int pos = holder.getAdapterPosition();
        // The mode flag is checked too, so a row keeps no tint once the mode is off, even if
        // selectedVideos still holds entries.
        boolean selected = enableSelectionMode && pos != RecyclerView.NO_POSITION
                && selectedVideos.contains(Videos_RecycleAdapter.videoDataModels.get(pos));
        holder.toplinearcustom.setBackgroundTintList(selected ? ColorStateList.valueOf(Color.parseColor("#BBDEFB")) : null);
    }

    void refreshRows() {
        // Only the attached rows are re-marked; rows scrolled out of view are marked again by
        // bindSelection when they attach.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof SimpleViewHolder_Videos) {
                markRow((SimpleViewHolder_Videos) holder);
            }
        }
    }

    ArrayList<VideoDataModel> getCheckedItems() {
        // A copy, so a dialog or task holding it is not changed when a tap or init alters
        // selectedVideos later; outside selection mode it is empty, even if stale entries remain.
        return enableSelectionMode ? new ArrayList<>(selectedVideos) : new ArrayList<>();
    }

    /**
     * One entry per row, in the same order, so a row's position is its index in the player's list.
     * The stored entry of a video is used when there is one, for its dates, duration and
     * resolution.
     */
    ArrayList<PhotosData> toPhotosData(ArrayList<VideoDataModel> videos) {
        // The stored list is read once for the whole conversion, not once per video.
        ArrayList<PhotosData> stored = getStoredVideos();
        ArrayList<PhotosData> photosDatas = new ArrayList<>();
        for (VideoDataModel video : videos) {
            PhotosData data = new PhotosData();
            // A null video still gets an empty entry, which keeps the positions lined up with the
            // rows.
            if (video != null) {
                data.setImagepath(video.getUrl());
                // The probe carries only the path, which is all the lookup has to match on.
                int index = stored.indexOf(data);
                if (index != -1) {
                    data = stored.get(index);
                } else {
                    data.setImageName(video.getTitle());
                    // The same "1" that HideVideoTask puts on a hidden video's record.
                    data.setAlbumtype("1");
                }
            }
            photosDatas.add(data);
        }
        return photosDatas;
    }

    ArrayList<PhotosData> getStoredVideos() {
        ArrayList<PhotosData> videoList = null;
        // An empty string means nothing is stored yet, and it is not parsed.
        if (!PrefUtils.getVideoList(activity).equals("")) {
            videoList = gson.fromJson(PrefUtils.getVideoList(activity), type);
        }
        // fromJson can return null, so callers always get a list that they can add to and remove
        // from.
        return videoList != null ? videoList : new ArrayList<>();
    }

    /**
     * A toggle, like PhotosFragment's: the second call unselects all and leaves selection mode.
     */
    public void selectAll() {
        selectedVideos.clear();
        isAllSelected = !isAllSelected;
        // The first call turns the flag and the mode on and selects every non-null row; the second
        // call leaves the list cleared and turns both off.
        enableSelectionMode = isAllSelected;
        if (isAllSelected) {
            for (VideoDataModel video : Videos_RecycleAdapter.videoDataModels) {
                if (video != null) {
                    selectedVideos.add(video);
                }
            }
        }
        // Re-tints the visible rows, because no adapter notification is sent.
        refreshRows();
        ((MainActivity) activity).setSelectedPhoto("" + selectedVideos.size(), Videos_RecycleAdapter.videoDataModels.size());
    }

    /**
     * MainActivity runs this on every hide, from any page, so with no video selected it does
     * nothing. Hiding needs the security lock (flag and PIN); without it the user is asked to
     * set one, and the hide runs again once both are stored.
     */
    public void hidePhoto() {
        // The selection is read at call time, so a run started by WaitForLockTask hides whatever
        // is selected then, and nothing if the mode was left in the meantime.
        ArrayList<VideoDataModel> videos = getCheckedItems();
        if (videos.size() == 0) {
            return;
        }
        boolean isSetLock = LoginPreferenceManager.GetbooleanData(activity, Utills.ISSECURITYQUESTTIONSET);
        String pswdPin = LoginPreferenceManager.GetStringData(activity, Utills.PASSWORD);
        // Both the lock flag and a stored PIN are needed; either one alone counts as no lock.
        if (isSetLock && pswdPin != null) {
            File dir = new File(Utills.SDCARD_PATH);
            if (!dir.isDirectory()) {
                // Creates the hide folder before the task moves files into it.
                dir.mkdirs();
            }
            new HideVideoTask(videos).execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Set your security lock for hide videos !");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", (dialog, id) -> {
                // Off the serial executor, so other tasks still run while it waits.
                lockWait = new WaitForLockTask();
                // The wait loops until the lock is stored, so on the default serial executor it
                // would hold back every later AsyncTask, including the loads and the bulk actions.
                lockWait.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Intent intent = new Intent(activity, SecurityQuestion.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            });
            // No starts no wait, so nothing is hidden later.
            builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
            builder.create().show();
        }
    }

    public void SharePhoto() {
        ArrayList<VideoDataModel> videos = getCheckedItems();
        if (videos.size() > 0) {
            shareMultipleVideos(videos);
        } else {
            Toast.makeText(activity, "Please select at least one video first!..", Toast.LENGTH_SHORT).show();
        }
    }

    public void deletePhoto() {
        ArrayList<VideoDataModel> videos = getCheckedItems();
        if (videos.size() > 0) {
            Dialog delete = new Dialog(activity, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
            delete.setContentView(R.layout.deletedailog);
            delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            delete.findViewById(R.id.tvyes).setOnClickListener(v -> {
                // Deletes the videos captured when the dialog opened, even if the selection
                // changed while it was open.
                new DeleteAsync(videos).execute();
                delete.dismiss();
            });
            delete.findViewById(R.id.tvno).setOnClickListener(v -> delete.dismiss());
            delete.show();
        } else {
            Toast.makeText(activity, "Please select at least one video first!..", Toast.LENGTH_SHORT).show();
        }
    }

    public void addAlbum() {
        ArrayList<VideoDataModel> videos = getCheckedItems();
        if (videos.size() > 0) {
            getAlbumList(videos);
        } else {
            Toast.makeText(activity, "Please select at least one video first!..", Toast.LENGTH_SHORT).show();
        }
    }

    void shareMultipleVideos(ArrayList<VideoDataModel> videos) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            intent.setType("video/*");
            ArrayList<Uri> files = new ArrayList<>();
            for (VideoDataModel video : videos) {
                File f = new File(video.getUrl());
                files.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", f)
                        : Uri.fromFile(f));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The album picker of PhotosFragment. Its "add album" is PhotosFragment's too, which refreshes
     * the static moveAlbumListAdapter, so that field is pointed at this picker first.
     */
    void getAlbumList(ArrayList<VideoDataModel> videos) {
        View confirmDialog = LayoutInflater.from(activity).inflate(R.layout.lout_photomove_dialogue, null);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity).setView(confirmDialog).create();
        TextView tvOkay = confirmDialog.findViewById(R.id.tvOkay);
        ((TextView) confirmDialog.findViewById(R.id.tvCancel)).setText("");
        // The other button's text is emptied and this one is relabelled, so the dialog shows a
        // single Cancel.
        tvOkay.setText("Cancel");
        ListView listAlbum = confirmDialog.findViewById(R.id.listAlbum);
        MoveAlbumListAdapter moveAlbumListAdapter = new MoveAlbumListAdapter(activity);
        listAlbum.setAdapter(moveAlbumListAdapter);
        moveAlbumListAdapter.addAll(new DataClass().getAlbumFirstView(activity), "");
        listAlbum.setOnItemClickListener((adapterView, v, position, l) -> {
            // Choosing an album only opens the move or copy choice; nothing is changed until that
            // second dialog is answered.
            ShowAlertOption(videos, moveAlbumListAdapter.getItem(position));
            alertDialog.dismiss();
        });
        confirmDialog.findViewById(R.id.tvAddAlbum).setOnClickListener(v -> {
            MainActivity mainActivity = (MainActivity) activity;
            PhotosFragment.moveAlbumListAdapter = moveAlbumListAdapter;
            ((PhotosFragment) mainActivity.pager.getAdapter().instantiateItem(mainActivity.pager, 0)).addAlbimDialogue();
        });
        tvOkay.setOnClickListener(v -> alertDialog.cancel());
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog takes 80% of the screen width and 70% of its height, e.g. 864 by 1638 pixels
        // on a 1080 by 2340 screen.
        alertDialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.8), (int) (displayMetrics.heightPixels * 0.7));
    }

    /**
     * An album's path names one of its files, or the folder itself when it is empty.
     */
    void ShowAlertOption(ArrayList<VideoDataModel> videos, AlbumData album) {
        File dir = new File(album.getAlbumpath());
        // For example, an album path that names a file in a folder gives that folder, and an empty
        // album whose path is the folder gives the folder itself.
        videoMovePath = dir.isDirectory() ? dir.getPath() : dir.getParent();
        CharSequence[] options = {"Move", "Copy", "Cancel"};
        new AlertDialog.Builder(activity).setItems(options, (DialogInterface dialog, int which) -> {
            // The items are Move (0), Copy (1) and Cancel (2), so only the first two start a task,
            // with ismove true for Move.
            if (which < 2) {
                new MoveVideoTask(videos, which == 0, album).execute();
            }
            dialog.dismiss();
        }).create().show();
    }

    static boolean copyFile(File sourceFile, File destFile) throws IOException {
        // Opening the output stream on the source itself would empty the file before it is read,
        // so a copy onto the same path is refused.
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return false;
        }
        // Both streams are closed even when a read or write throws, and the IOException goes on to
        // the caller.
        try (FileInputStream in = new FileInputStream(sourceFile); FileOutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return true;
    }

    /**
     * Renames, or copies then deletes the source; a failed copy keeps the source.
     */
    static boolean moveFile(File src, File dst) {
        // renameTo fails when, among other cases, the target is on another file system; the copy
        // path then takes over.
        if (src.renameTo(dst)) {
            return true;
        }
        try {
            // The short-circuit deletes the source only after a successful copy.
            return copyFile(src, dst) && src.delete();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    ProgressDialog showLoading(String message) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // Not cancelable, so the user cannot dismiss it while a task is still changing files.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Ends a bulk action: the menu drops the bulk actions and the list is loaded again.
     */
    void afterAction(String message) {
        // A dialog that is missing or already closed is skipped.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        ((MainActivity) activity).refreshGallery();
        activity.invalidateOptionsMenu();
        // Reloads the list, which also leaves selection mode and clears the static selection.
        init();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public class GetVideosTask extends AsyncTask<Void, Void, ArrayList<VideoDataModel>> {
        @Override
        protected void onPreExecute() {
            pb_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<VideoDataModel> doInBackground(Void... voids) {
            // Runs off the main thread, so the media query does not block the UI.
            return new GalleryHelper().fetchGalleryVideo(activity).allVideos;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoDataModel> videos) {
            pb_loading.setVisibility(View.GONE);
            // Each load gets a new adapter, which replaces the adapter's static list that the taps
            // and the selection read.
            recyclerView.setAdapter(new Videos_RecycleAdapter((MainActivity) activity, false, false, videos));
            // The player's list is rebuilt from the same list, so row i matches entry i.
            VideoPlayerActivity.setArray(toPhotosData(videos));
        }
    }

    /**
     * Moves the videos into Utills.SDCARD_PATH, where the vault lists them. Each leaves the media
     * index and the stored video list, and gets a record in the hidden list that keeps its
     * original path for unhiding.
     */
    public class HideVideoTask extends AsyncTask<Void, Void, Void> {
        ArrayList<VideoDataModel> videos;

        HideVideoTask(ArrayList<VideoDataModel> videos) {
            this.videos = videos;
        }

        @Override
        protected void onPreExecute() {
            loading = showLoading("Hide videos... ");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both stored lists are read once, edited in memory, and written back together after
            // the loop.
            ArrayList<PhotosData> videoList = getStoredVideos();
            Type hiddenListType = new TypeToken<List<HidePhoto>>() {
            }.getType();
            ArrayList<HidePhoto> hidePhotos = null;
            if (!PrefUtils.getHiddenPhoto(activity).equals("")) {
                hidePhotos = gson.fromJson(PrefUtils.getHiddenPhoto(activity), hiddenListType);
            }
            if (hidePhotos == null) {
                hidePhotos = new ArrayList<>();
            }
            for (VideoDataModel video : videos) {
                File f = new File(video.getUrl());
                File target = Utills.getFreeFile(Utills.SDCARD_PATH, f.getName());
                if (!moveFile(f, target)) {
                    // A video that could not be moved gets no record, and its media row and stored
                    // entry stay as they were.
                    continue;
                }
                // The unhide reads the duration; a clip that the stored list lacks takes it from its media row.
                String duration = "0";
                // The media row is still indexed under the old path, so the duration has to be
                // read before the delete on the next step removes that row.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DURATION}, MediaStore.Video.Media.DATA + "=?", new String[]{f.getPath()}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        duration = String.valueOf(cursor.getLong(0));
                    }
                    cursor.close();
                }
                // Removes the old path from the media index, so other apps that read the index no
                // longer list it.
                activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{f.getPath()});
                HidePhoto hidePhoto = new HidePhoto();
                // The record keeps the path the video had before it was moved.
                hidePhoto.setImagepath(f.getPath());
                hidePhoto.setImagenamae(target.getName());
                // These defaults apply only to a video that the stored list lacks; a stored entry
                // overwrites them below.
                hidePhoto.setType("1");
                hidePhoto.setDurationmilisecond(duration);
                PhotosData probe = new PhotosData();
                probe.setImagepath(f.getPath());
                int index = videoList.indexOf(probe);
                if (index != -1) {
                    // Taking the entry out of the stored list means the hidden video is no longer
                    // listed with the visible ones.
                    PhotosData stored = videoList.remove(index);
                    hidePhoto.setDuration(stored.getDuration());
                    hidePhoto.setType(stored.getAlbumtype());
                    hidePhoto.setRotate(stored.getRotate());
                    hidePhoto.setAddeddate(stored.getAddeddate());
                    hidePhoto.setCreateddate(stored.getCreateddate());
                    hidePhoto.setDurationmilisecond(String.valueOf(stored.getDurationmilisecond()));
                    hidePhoto.setAlbumid(stored.getAlbumid());
                    hidePhoto.setAlbumname(stored.getAlbumname());
                    hidePhoto.setResolution(stored.getResolution());
                }
                hidePhotos.add(hidePhoto);
            }
            // Written only after every video has been handled.
            PrefUtils.setHiddenPhoto(activity, gson.toJson(hidePhotos));
            PrefUtils.setVideoList(activity, gson.toJson(videoList));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Set before afterAction, so it is in place when the list reloads.
            Utills.isHidePhots = true;
            afterAction("Videos hidden");
        }
    }

    /**
     * Deletes the files and their media rows, and drops them from the stored video list.
     */
    public class DeleteAsync extends AsyncTask<Void, Void, Void> {
        ArrayList<VideoDataModel> videos;

        DeleteAsync(ArrayList<VideoDataModel> videos) {
            this.videos = videos;
        }

        @Override
        protected void onPreExecute() {
            loading = showLoading("Delete videos... ");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<PhotosData> videoList = getStoredVideos();
            for (VideoDataModel video : videos) {
                CommonMethods.deletingfromMemory(activity, video.getUrl());
                // The result of delete is not checked, so the stored entry is dropped in either
                // case.
                new File(video.getUrl()).delete();
                PhotosData probe = new PhotosData();
                probe.setImagepath(video.getUrl());
                // Removes the first stored entry equal to the probe, which carries only the path.
                videoList.remove(probe);
            }
            PrefUtils.setVideoList(activity, gson.toJson(videoList));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            afterAction("Videos deleted");
        }
    }

    /**
     * Moves or copies the videos into videoMovePath. The media index gets a row for each new
     * file; the stored entry follows a moved video, and a copied one gets an entry of its own.
     */
    public class MoveVideoTask extends AsyncTask<Void, Void, Void> {
        ArrayList<VideoDataModel> videos;
        boolean ismove;
        AlbumData album;

        MoveVideoTask(ArrayList<VideoDataModel> videos, boolean ismove, AlbumData album) {
            this.videos = videos;
            this.ismove = ismove;
            this.album = album;
        }

        @Override
        protected void onPreExecute() {
            loading = showLoading(ismove ? "Move videos... " : "Copy videos... ");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<PhotosData> videoList = getStoredVideos();
            for (VideoDataModel video : videos) {
                File file = new File(video.getUrl());
                // Each video keeps its file name inside the chosen folder.
                File newFile = new File(videoMovePath + "/" + file.getName());
                PhotosData probe = new PhotosData();
                probe.setImagepath(file.getPath());
                // Looked up by the old path, before the file moves, since a moved entry's path is
                // changed below.
                int index = videoList.indexOf(probe);
                boolean done;
                try {
                    // moveFile handles its own IOException, while copyFile passes it on and is
                    // caught here.
                    done = ismove ? moveFile(file, newFile) : copyFile(file, newFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    done = false;
                }
                if (!done) {
                    // A failed video is skipped, with no media row or stored entry changed.
                    continue;
                }
                if (ismove) {
                    activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()});
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, newFile.getPath());
                // lastModified gives milliseconds, the unit this column holds.
                values.put(MediaStore.Video.Media.DATE_TAKEN, newFile.lastModified());
                if (index != -1) {
                    // The duration is copied only when a stored entry has it; otherwise the column
                    // is left out.
                    values.put(MediaStore.Video.Media.DURATION, videoList.get(index).getDurationmilisecond());
                }
                activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (index != -1) {
                    // A move edits the stored entry in place, while a copy takes a deep clone
                    // through a Gson round trip, so the original entry keeps the old path.
                    PhotosData entry = ismove ? videoList.get(index) : gson.fromJson(gson.toJson(videoList.get(index)), PhotosData.class);
                    entry.setImagepath(newFile.getPath());
                    entry.setAlbumname(album.getAlbumname());
                    entry.setAlbumid(album.getAlbumid());
                    // The media index names the new file's bucket, which is what albums group by.
                    Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, MediaStore.Video.Media.DATA + "=?", new String[]{newFile.getPath()}, null);
                    if (cursor != null) {
                        // The chosen album's name and id stay whenever the index has no bucket for
                        // the new file.
                        if (cursor.moveToFirst() && cursor.getString(0) != null) {
                            entry.setAlbumid(cursor.getString(0));
                            entry.setAlbumname(cursor.getString(1));
                        }
                        cursor.close();
                    }
                    // Only copies are appended, because a moved entry is already in the list.
                    if (!ismove) {
                        videoList.add(entry);
                    }
                }
            }
            PrefUtils.setVideoList(activity, gson.toJson(videoList));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            afterAction((ismove ? "Videos moved to " : "Videos copied to ") + album.getAlbumname());
        }
    }

    /**
     * The wait started by the last Yes; onResume cancels it when this screen comes back without a
     * lock, so a lock set later hides nothing by itself.
     */
    WaitForLockTask lockWait;

    @Override
    public void onResume() {
        super.onResume();
        // The wait is stopped only when the lock is still incomplete on return; with a lock stored
        // it is left to finish its next poll.
        if (lockWait != null && !(LoginPreferenceManager.GetbooleanData(activity, Utills.ISSECURITYQUESTTIONSET)
                && LoginPreferenceManager.GetStringData(activity, Utills.PASSWORD) != null)) {
            // cancel(true) interrupts the sleep, so the loop ends at once, and a cancelled task
            // never reaches onPostExecute.
            lockWait.cancel(true);
        }
    }

    /**
     * Waits in the background until SecurityQuestion has stored the flag and the PIN, then runs
     * the hide again.
     */
    private class WaitForLockTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Polls every 200 ms, so a lock stored at some moment is noticed within about 200 ms,
            // and the loop stops when the activity finishes.
            while (!activity.isFinishing()) {
                if (LoginPreferenceManager.GetbooleanData(activity, Utills.ISSECURITYQUESTTIONSET)
                        && LoginPreferenceManager.GetStringData(activity, Utills.PASSWORD) != null) {
                    return true;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // The interrupt from cancel(true) ends the wait without a hide.
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSetLock) {
            if (isSetLock) {
                // Runs on the main thread, where hidePhoto reads the lock again and this time
                // starts the hide task.
                hidePhoto();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Replaces any activity given to the constructor with the current host, which matters
        // after a recreate.
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        if (getVideosTask != null && getVideosTask.getStatus() != AsyncTask.Status.FINISHED) {
            // A cancelled task skips onPostExecute, so it does not touch the views of a destroyed
            // fragment.
            getVideosTask.cancel(true);
        }
        super.onDestroy();
    }
}
