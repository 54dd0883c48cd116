/*
 * Plays one video full screen in a VodView, with a title bar, a popup menu, orientation controls,
 * subtitles, an info dialog and a handoff to a floating window service. Each onResume runs
 * initialize, which reads the VideoDataModel extra, swaps in an equal entry from the static Images
 * list when there is one, and calls lanchVideo. lanchVideo sets the URI and creates the
 * controller, subtitle helper and gesture detector on the first prepare. The position field
 * carries the playback point: it is read from the intent in onCreate, saved in onPause and sought
 * to on each prepare. copyVideoPreference separately rewrites the JSON video list kept by
 * PrefUtils.
 */
package com.bravalia.army.gallery.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.Helper.AppConstants;
import com.bravalia.army.gallery.Helper.CommonMethods;
import com.bravalia.army.gallery.Helper.Subtitle_Helper;
import com.bravalia.army.gallery.Helper.VideoDataModel;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.customViews.CustomMediaController;
import com.bravalia.army.gallery.customViews.VodView;
import com.bravalia.army.gallery.listner.VideoplayerGestureListener;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.service.FloatingScreenService;
import com.bravalia.army.gallery.service.FloatingScreenServicesExtra;
import com.bravalia.army.gallery.MyApplication;
import com.bravalia.army.gallery.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the video of the "videoclass" extra, as its entry of the static Images list, from the
 * "videoposition" extra (ms). Orientation, lock state and icons are reapplied on every resume.
 */
public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {
    /**
     * Row shown on screen: a PhotosData built from the extra's URL and title, replaced by the
     * equal Images entry when one exists; the bare object gets no resolution here, so the info
     * dialog's resolution comes only from such an entry.
     */
    public PhotosData videoDataModel;
    public VideoDataModel video;
    public VodView videoView;
    private ImageView mininum;
    /**
     * Playback point in milliseconds: onPause stores the current position and the prepared
     * listener seeks to it, so a pause and resume within one instance continue from the same
     * place.
     */
    public int position;
    private Intent intent;
    public Subtitle_Helper subtitle_helper;
    private TextView textViewDisplaySubtitles;
    public CustomMediaController controller;
    public VideoplayerGestureListener videoplayerGestureListener;
    public GestureDetector gestureDetector;
    public MediaPlayer mediaPlayer;
    /**
     * This list is shared by all instances; AllVideoFragment fills it with one entry per row. The
     * video's entry (by path) gives the title, path and resolution that the screen shows.
     */
    static ArrayList<PhotosData> Images;

    private ImageView imageView_orientation;
    private TextView textView_Header;
    private ImageView imageView_lockorientation;
    /**
     * Starts true, so the first refreshLock in onResume requests SCREEN_ORIENTATION_LOCKED;
     * changeLock flips it.
     */
    private boolean isLocked = true;
    Gson gson = new Gson();
    /**
     * Generic type of List<PhotosData> for Gson, which cannot recover the element type from a
     * class literal because of erasure; copyVideoPreference parses the stored list with it.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        // Read from the launching intent only here; later resumes use the value saved in onPause.
        position = getIntent().getIntExtra(AppConstants.VIDEOPOSITION, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MyApplication) getApplicationContext()).setCurrentActivity(this);
        // lanchVideo sets the URI again on each resume, and its prepared listener seeks back to
        // position.
        initialize();
        // Runs after initialize, so its LOCKED or SENSOR request replaces the portrait or
        // landscape request made by setVideoMatchingOrientation.
        refreshLock();
        refreshOrientation();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MyApplication) getApplicationContext()).setRunningActivity(false);
        // Kept for the next prepare; videoView is already set here because onResume ran initialize
        // first.
        position = videoView.getCurrentPosition();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the screen from the launch intent. The VIDEOCLASS extra must be present, as getUrl
     * and getTitle are read from it directly, and Images must have been set through setArray
     * beforehand.
     */
    public void initialize() {
        intent = getIntent();
        textView_Header = findViewById(R.id.textView_Header);
        imageView_lockorientation = findViewById(R.id.imageView_lockorientation);
        imageView_orientation = findViewById(R.id.imageView_orientation);
        videoView = findViewById(R.id.fragmentvideoplayer_videoview);
        video = intent.getParcelableExtra(AppConstants.VIDEOCLASS);
        videoDataModel = new PhotosData();
        videoDataModel.setImagepath(video.getUrl());
        videoDataModel.setImageName(video.getTitle());
        // contains and indexOf both rely on PhotosData.equals; when an equal entry is found, its
        // fields, such as the resolution, replace the bare object built above.
        if (Images.contains(videoDataModel)) {
            videoDataModel = Images.get(Images.indexOf(videoDataModel));
        }
            textViewDisplaySubtitles = findViewById(R.id.textViewDisplaySubtitles);
        Log.v("imagesPaths________", "" + position);
        textView_Header = findViewById(R.id.textView_Header);
        textView_Header.setText(videoDataModel.getImageName());
        lanchVideo();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes the caller makes to it
     * are seen here.
     */
    public static void setArray(ArrayList<PhotosData> arrayList) {
        Images = arrayList;
    }

    /**
     * Once the detector exists, which happens after the first prepare, every touch reaches it
     * before normal dispatch; on finger lift the fast-forward, brightness and volume boxes are
     * hidden. super still dispatches the event, so views keep receiving touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            if (event != null) {
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View fastForwardBox = findViewById(R.id.app_video_fastForward_box);
                    fastForwardBox.setVisibility(View.GONE);
                    View v = findViewById(R.id.app_video_brightness_box);
                    v.setVisibility(View.GONE);
                    v = findViewById(R.id.app_video_volume_box);
                    v.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Anchors the videoplayeractivity_options menu to the tapped view; item taps return to
     * onMenuItemClick.
     */
    public void showMenuOptions(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.videoplayeractivity_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    /**
     * Fills the dialog after show(). The duration is the player's length in ms, formatted by
     * CommonMethods.getDuration; title, path and resolution come from videoDataModel.
     */
    public void dialogInfo() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_videodescription);
        View dialogButton = dialog.findViewById(R.id.buttoncancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        TextView title = dialog.findViewById(R.id.fragmentvideodescription_titletextview);
        title.setText(videoDataModel.getImageName());
        TextView duration = dialog.findViewById(R.id.fragmentvideodescription_durationtextview);
        duration.setText(getResources().getString(R.string.Duration) + CommonMethods.getDuration(videoView.getDuration()));
        TextView url = dialog.findViewById(R.id.fragmentvideodescription_urltextview);
        url.setText(getResources().getString(R.string.url) + videoDataModel.getImagepath());
        TextView resolution = dialog.findViewById(R.id.fragmentvideodescription_resolutiontextview);
        resolution.setText(getResources().getString(R.string.Resolution) + videoDataModel.getResolution());
    }


    /**
     * Sets the URI, requests an orientation from the first frame and installs the listeners. On
     * each prepare the player seeks to position and starts. The controller, subtitle helper,
     * gesture listener and detector are built only while still null, so later prepares reuse them,
     * and an existing controller is paused. On completion the controller is shown and paused.
     */
    public void lanchVideo() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Fixes the surface buffer to the display's pixel size, for example 1080 x 2340, rather
        // than to the video's size.
        videoView.getHolder().setFixedSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        try {
            videoView.setVideoURI(Uri.parse(videoDataModel.getImagepath()));
            setVideoMatchingOrientation(videoDataModel.getImagepath());
            videoView.setOnPreparedListener(mp -> {
                mediaPlayer = mp;
                videoView.seekTo(position);
                videoView.start();
                if (controller == null) {
                    controller = new CustomMediaController(this, videoDataModel, videoView);
                } else {
                    controller.pause();
                }
                if (subtitle_helper == null)
                    subtitle_helper = new Subtitle_Helper(this, mediaPlayer);
                if (videoplayerGestureListener == null) {
                    videoplayerGestureListener = new VideoplayerGestureListener(this, videoView, controller);
                }
                if (gestureDetector == null) {
                    gestureDetector = new GestureDetector(this, videoplayerGestureListener);
                }
            });

            videoView.setOnCompletionListener(mp -> {
                if (controller != null) {
                    controller.show();
                    controller.pause();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Some Issue Occur ..Plz recheck Network and Url", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Decodes one frame and compares its pixel size. A 720 x 1280 frame (width < height) requests
     * portrait, while a 1920 x 1080 or a square frame requests landscape. Any RuntimeException,
     * including one from a null frame, is dropped and leaves the orientation as it was.
     */
    private void setVideoMatchingOrientation(String path) {
        try {
            MediaMetadataRetriever mr = new MediaMetadataRetriever();
            mr.setDataSource(VideoPlayerActivity.this, Uri.parse(path));
            Bitmap bitmap = mr.getFrameAtTime();
            int videoHeight = bitmap.getHeight();
            int videoWidth = bitmap.getWidth();
            if (videoWidth < videoHeight) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            refreshOrientation();
        }catch (RuntimeException exception){}
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.imageView_menu) {
            showMenuOptions(v);
        } else if (viewId == R.id.imageView_back) {
            finish();
        } else if (viewId == R.id.imageView_lockorientation) {
            changeLock();
        } else if (viewId == R.id.imageView_orientation) {
            changeOrientation();
        } else if (viewId == R.id.buttonsettingcaption) {
            startActivity(new Intent(Settings.ACTION_CAPTIONING_SETTINGS));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Gets a content URI under the authority "<package>.provider". getUriForFile
                // throws IllegalArgumentException when the path lies outside the paths that
                // provider is configured for.
                File media = new File(videoDataModel.getImagepath());
                Uri uri = FileProvider.getUriForFile(
                        VideoPlayerActivity.this,
                        getPackageName() + ".provider", media);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Sends this app's store listing address, built from the package name, as text
                // with the video.
                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                return true;
            case R.id.option_miniscreen:
                checkDrawOverlayPermission();
                return true;
            case R.id.option_info:
                dialogInfo();
                return true;
            case R.id.option_subtitle:
                // subtitle_helper exists only after the video has been prepared at least once;
                // before that the option does nothing.
                if (subtitle_helper != null) {
                    subtitle_helper.subtitlesDialog(videoView, textViewDisplaySubtitles);
                }
                return true;
            case R.id.option_cancel:
                finish();
                return true;
            default:
                // Items not handled above fall back to the activity's options-item handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageView_orientation.setImageResource(R.drawable.orientation_land);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView_orientation.setImageResource(R.drawable.orientation_potrate);

        }
    }

    private void changeLock() {
        if (isLocked) {
            isLocked = false;
        } else {
            isLocked = true;
        }
        refreshLock();
    }

    /**
     * Sets the icon and requested orientation from isLocked: LOCKED holds the current orientation,
     * and SENSOR lets the device rotate with its sensor.
     */
    private void refreshLock() {
        if (isLocked) {
            imageView_lockorientation.setImageResource(R.drawable.orientationlock);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            imageView_lockorientation.setImageResource(R.drawable.orientationunlock);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Switches the request based on the current configuration: portrait goes to landscape, and any
     * other value, including undefined, goes to portrait.
     */
    private void changeOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Updates only the icon: portrait shows orientation_potrate, and every other value shows
     * orientation_land.
     */
    private void refreshOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView_orientation.setImageResource(R.drawable.orientation_potrate);

        } else {
            imageView_orientation.setImageResource(R.drawable.orientation_land);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            subtitle_helper.setFilesubtitle(intent.getData().getPath());
            subtitle_helper.updateUIDialog();
        }
        // MINISCREEN_REQUEST_CODE is the code used by checkDrawOverlayPermission. Permission is
        // checked again because the user may have left the settings screen without granting it.
        if (requestCode == AppConstants.MINISCREEN_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(VideoPlayerActivity.this)) {
                startservicesfunc();
            }
        }
    }

    /**
     * Before API 23 the overlay permission is granted at install, so the service starts at once.
     * From API 23 it starts only when canDrawOverlays is true; otherwise the overlay settings
     * screen for this package opens, and onActivityResult checks again.
     */
    public void checkDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startservicesfunc();
        } else {
            if (!Settings.canDrawOverlays(VideoPlayerActivity.this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), AppConstants.MINISCREEN_REQUEST_CODE);
            } else {
                startservicesfunc();
            }
        }
    }

    /**
     * Hands playback to FloatingScreenService. It stops any running instance through
     * FloatingScreenServicesExtra and passes the current position and the VideoDataModel under the
     * literal keys videoposition and videoclass. The intent field is overwritten with the service
     * intent, and the activity then finishes.
     */
    private void startservicesfunc() {
        new FloatingScreenServicesExtra(this).stopifservicesrunning();
        intent = new Intent(getApplicationContext(), FloatingScreenService.class);
        intent.putExtra("videoposition", videoView.getCurrentPosition());
        intent.putExtra("videoclass", video);
        startService(intent);
        finish();
    }

    /**
     * Finds the MediaStore rows whose DATA equals oldpath and builds a PhotosData for each, with
     * album type "1" and rotation 0. For each row, a non-empty stored JSON list is parsed again,
     * and the row is appended only when that list holds an entry equal to a probe carrying
     * newpath. Only the list parsed last is written back.
     */
    public void copyVideoPreference(String oldpath, String newpath) {
        String[] PROJECTION = new String[]{
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,//foldername
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.RESOLUTION,
        };
        final String selection = MediaStore.Video.VideoColumns.DATA + "=?";
        Cursor imagecursor = this.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                selection,
                new String[]{String.valueOf(oldpath)}, //selection args
                null     //sort order
        );

        ArrayList<PhotosData> videoList = null;
        if (imagecursor != null) {
            // getColumnIndex returns -1 for a column the cursor lacks, whereas the
            // getColumnIndexOrThrow calls below throw instead.
            int foldername = imagecursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            int folderid = imagecursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
            int videoname = imagecursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
            int duration = imagecursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            int resolution = imagecursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                String datetaken = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN));
                String dataadded = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                String video_name = imagecursor.getString(videoname);
                String path = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                try {
                    PhotosData videoData = new PhotosData();
                    videoData.setImagepath(path);
                    videoData.setImageName(video_name);
                    videoData.setCreateddate(datetaken);
                    videoData.setAddeddate(dataadded);
                    videoData.setAlbumname(imagecursor.getString(foldername));
                    videoData.setAlbumid(imagecursor.getString(folderid));
                    videoData.setAlbumtype("1");
                    videoData.setRotate(0);
                    videoData.setResolution(imagecursor.getString(resolution));
                    // The saved list is read only when the stored string is not empty. Otherwise
                    // videoList keeps its previous value, null when nothing was read.
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        videoList = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        try {
                            PhotosData probe = new PhotosData();
                            probe.setImagepath(newpath);
                            // The probe carries only newpath, so whether it matches depends on how
                            // PhotosData.equals treats the other fields.
                            if (videoList.contains(probe) && videoList.indexOf(probe) != -1) {
                                videoList.add(videoData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list is written only when the query returned a cursor and the saved list was
            // read, so a missing row or an empty stored string keeps the saved list.
            if (videoList != null) {
                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(videoList));
            }
        }
    }
}
