/*
 * Fills a RecyclerView with albums: each row shows a cover, a shortened name and an item count,
 * opens the album's photo list on tap and offers Hide or Delete Album on long press. Hiding moves
 * the images and videos of the album's MediaStore bucket into a dot-named folder on external
 * storage. It then moves their entries from the cached image or video JSON lists, kept through
 * PrefUtils, into a JSON list of hidden items. Deleting removes the bucket's MediaStore rows and
 * their cached entries. Both jobs run as AsyncTasks behind a shared progress dialog and end by
 * refreshing the fragment or the list and calling the Communicator. An interstitial ad is loaded
 * on every bind and shown on every third album opening, counted in the activity's preferences.
 */
package com.bravalia.army.gallery.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.activities.AlbumPhotoListActivity;
import com.bravalia.army.gallery.fragment.AlbumFragment;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.BrightnessFilterTransformation;
import com.bravalia.army.gallery.utils.Communicator;
import com.bravalia.army.gallery.utils.Constant;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Context for Glide, dialogs, preferences and the content resolver, and as the
     * Activity that starts AlbumPhotoListActivity for a result and shows the interstitial.
     */
    Activity ctx;
    /**
     * The album list handed in by the caller; rows are bound from it by position, and
     * DeleteImageTask removes the deleted album from it in place.
     */
    ArrayList<AlbumData> data;
    /**
     * Video thumbnail cache keyed by the album cover path. A null value marks a thumbnail whose
     * task was already started, so a rebind does not start a second one. Being a WeakHashMap, an
     * entry can drop out once nothing else references its key string.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<>();
    /**
     * One Gson instance for every JSON list the hide and delete tasks read and write.
     */
    Gson gson = new Gson();

    /**
     * Destination folder for hidden files; both folder names start with a dot, which hides them
     * from ordinary directory listings.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory()
            + "/.PhotoApp/.Photos/";

    /**
     * The tap listener does nothing while this is true; the long-press handler sets it only for
     * the duration of its ShowAlertOption call.
     */
    public boolean isSelectionmode = false;
    /**
     * Position of the album whose Hide was picked, read again by WaitForLockTask when it retries
     * hidePhoto after the lock has been set.
     */
    int pos = 0;
    Fragment fragment;

    /**
     * Gson type token for List<PhotosData>, used to parse both the cached image list and the
     * cached video list.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    /**
     * Only TYPE_ITEM is ever returned by getItemViewType, so every row uses the album item layout.
     */
    public static final int TYPE_HEADER = 0;
    Communicator communicator;
    public static final int TYPE_ITEM = 1;
    /**
     * "Show Ads..." progress dialog, recreated on every bind and shown for the one-second pause
     * before an interstitial.
     */
    private ProgressDialog dialog;
    /**
     * Preferences holding the album-open click count; reassigned on every bind.
     */
    SharedPreferences prefs;
    /**
     * Progress dialog shared by HidePhotoTask and DeleteImageTask; each task's onPreExecute
     * replaces it with a new one.
     */
    ProgressDialog loading;
    /**
     * The loaded interstitial, or null before the first load succeeds and after any load fails.
     */
    InterstitialAd mInterstitialAdMob;

    /**
     * The fragment is kept as a plain Fragment and cast back to AlbumFragment after a hide
     * finishes, which holds because only an AlbumFragment can be passed here.
     */
    public AlbumListAdapter(Activity ctx, ArrayList<AlbumData> data, AlbumFragment fragment) {
        this.ctx = ctx;
        this.data = data;
        this.fragment = fragment;
        // The Activity must implement Communicator, otherwise this cast throws ClassCastException
        // when the adapter is built.
        communicator = (Communicator) ctx;
    }


    /**
     * Every view type inflates list_item_album, matching getItemViewType which only returns
     * TYPE_ITEM.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_album, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each bind first starts a new interstitial load and replaces prefs and the ad dialog, then
     * loads the cover, sets the name and count, and attaches the tap and long-press listeners for
     * this position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Log.d("TAG", "doInBackground:album "+data.get(position).getAlbumname()+"   "+holder.getItemViewType());


        /************************** google_a_interstitial  *********************/
        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(ctx, "second_a_interstitial"));
        // Activity.getPreferences opens a file private to this activity, so the click count is
        // shared by all rows but not with other activities.
        prefs = ctx.getPreferences(ctx.MODE_PRIVATE);
        dialog = new ProgressDialog(ctx);
        dialog.setMessage("Show Ads...");


        // Safe to cast because onCreateViewHolder always returns this adapter's ViewHolder.
        ViewHolder albumHolder = (ViewHolder) holder;
        String albumdata = data.get(position).getAlbumpath();


        // A null or empty cover path loads nothing, leaving the image view as it was.
        if (albumdata != null && !albumdata.equals("")) {

            // Type "0" loads the cover file through Glide as an image; any other type takes the
            // video thumbnail path in the else branch.
            if ( data.get(position).getAlbumtype().equals("0")) {

                // The four branches come from rotation and the brightness setting: rotate 0 with
                // brightness 0 loads plainly, rotate non-zero with brightness 0 rotates, rotate 0
                // with brightness 1 applies the brightness filter, and every other pair (for
                // example rotate 90 with brightness 1) rotates without the filter.
                if(data.get(position).getRotate() == 0 && Utils.getBrightness(ctx,"param_valid_brightness") == 0){
                        Glide.with(ctx).load("file://" + albumdata).into(albumHolder.ivAlbum);
                }else if(data.get(position).getRotate() != 0 && Utils.getBrightness(ctx,"param_valid_brightness") == 0){
                    Glide.with(ctx).load("file://" + albumdata)
                            .asBitmap()
                            .into(new BitmapImageViewTarget(albumHolder.ivAlbum) {
                                @Override
                                public void setResource(Bitmap resource) {

                                    // The bitmap Glide decoded is not used; rotateImage decodes
                                    // the file again, scales it to 512 pixels wide and rotates it,
                                    // and a file it cannot decode leaves a null drawable.
                                    Bitmap rotatedBitmap = rotateImage(data.get(position).getAlbumpath(),data.get(position).getRotate(),albumHolder.ivAlbum);
                                    // Now change ImageView's
                                    // drawable with rotated bitmap
                                    super.setResource(rotatedBitmap);
                                }
                            });
                }else if(data.get(position).getRotate() == 0 && Utils.getBrightness(ctx,"param_valid_brightness") == 1){
                        // The brightness filter is a Glide bitmap transformation built with the
                        // factor 0.1f.
                        Glide.with(ctx).load("file://" + albumdata)
                            .bitmapTransform(new BrightnessFilterTransformation(ctx,0.1f))
                            .into(albumHolder.ivAlbum);
                }else{
                    Glide.with(ctx).load("file://" + albumdata)
                            .asBitmap()
                            .into(new BitmapImageViewTarget(albumHolder.ivAlbum) {
                                @Override
                                public void setResource(Bitmap resource) {

                                    Bitmap rotatedBitmap = rotateImage(data.get(position).getAlbumpath(),data.get(position).getRotate(),albumHolder.ivAlbum);
                                    // Now change ImageView's
                                    // drawable with rotated bitmap
                                    super.setResource(rotatedBitmap);
                                }
                            });

                }


                // This second load targets the same ImageView right after the branch above, and
                // Glide replaces an earlier request into the same view, so the result of this
                // request is the one that ends up displayed.
                if (data.get(position).getRotate() == 0) {
                    Glide.with(ctx).load("file://" + albumdata).into(albumHolder.ivAlbum);
                }else{
                    Glide.with(ctx).load("file://" + albumdata)
                            .asBitmap()
                            .into(new BitmapImageViewTarget(albumHolder.ivAlbum) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    // Same rotation path as above, decoding the cover file again
                                    // at 512 pixels wide.
                                    Bitmap rotatedBitmap = rotateImage(data.get(position).getAlbumpath(),data.get(position).getRotate(),albumHolder.ivAlbum);
                                    super.setResource(rotatedBitmap);
                                }
                            });

                }

            } else {

                try {

                    // A present key with a null value means a thumbnail task is still running, so
                    // the view gets a null bitmap here until that first task posts its result.
                    if (bitmapArray.containsKey(albumdata)) {
                        albumHolder.ivAlbum.setImageBitmap(bitmapArray.get(albumdata));
                    } else {
                        // The thumbnail is built off the main thread; the task writes the finished
                        // bitmap into bitmapArray under the same path.
                        GetthumbnailTask getthumbnailTask = new GetthumbnailTask(albumHolder.ivAlbum);
                        getthumbnailTask.execute(albumdata);
                        bitmapArray.put(albumdata, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }


        // Names longer than 8 characters are cut to their first 9, so "Screenshots" (11
        // characters) shows as "Screensho" while an 8-character name shows whole. A null name
        // throws into the empty catch, leaving albumName null, and the text view then shows
        // nothing.
        String albumName = null;

        try {
            if(data.get(position).getAlbumname().toString().length()>8){
                albumName =data.get(position).getAlbumname().toString().substring(0,9);
            }else{
                albumName =data.get(position).getAlbumname().toString();
            }
        } catch (Exception e) {
        }
        albumHolder.tvAlbum.setText(albumName);



        // A count of 1 gives "1 Image"; any other count, including 0, gets the plural, for example
        // "0 Images".
        int count = data.get(position).getAlbumphotocount();

        if (count == 1) {
            albumHolder.tvAlbumCount.setText(count + " Image");
        } else {
            albumHolder.tvAlbumCount.setText(count + " Images");
        }


            // A tap opens the album only when selection mode is off and the album has at least one
            // item. The album's photo list travels as a JSON string, along with its name, id and
            // count, and request code 49 identifies the result when the activity returns.
            albumHolder.lout_main.setOnClickListener(view -> {

                if (!isSelectionmode) {
                    if (data.get(position).getAlbumphotocount() > 0) {

                        Gson gson = new Gson();
                        String jsonText = gson.toJson(data.get(position).getPhotosDatas());
                        Intent i = new Intent(ctx, AlbumPhotoListActivity.class);
                        i.putExtra("data", jsonText);
                        i.putExtra("albumname", "" + data.get(position).getAlbumname());
                        i.putExtra("albumid", "" + data.get(position).getAlbumid());
                        i.putExtra("photoount", data.get(position).getAlbumphotocount());
                        // The count is read before it is increased, so opens with stored values 0,
                        // 3, 6… (the 1st, 4th, 7th) take the ad path. That path shows the dialog
                        // for 1000 ms, then starts the activity and shows the interstitial if one
                        // is loaded; the other opens start the activity at once.
                        int clickCount = prefs.getInt(Constant.KEY_CLICK_COUNT, 0);
                        if (clickCount % 3 == 0) {
                            dialog.show();
                            // A Handler built without a Looper attaches to the current thread's
                            // Looper, which is the main thread here because click listeners run
                            // there.
                            new Handler().postDelayed(() -> {
                                ctx.startActivityForResult(i, 49);
                                showAdmobInterstitial();
                                dialog.dismiss();
                            }, 1000);

                        } else {
                            ctx.startActivityForResult(i, 49);
                        }
                        // Saved after either path, so every counted open advances the modulo-3
                        // cycle by exactly one.
                        prefs.edit().putInt(Constant.KEY_CLICK_COUNT, clickCount + 1).apply();

                    }
                }

            });

            // Returning true consumes the long press so the tap listener does not also fire. The
            // dialog call returns as soon as the dialog is shown, so selection mode is already off
            // again while it is open.
            albumHolder.lout_main.setOnLongClickListener(view -> {
                isSelectionmode = true;
                ShowAlertOption(position);
                isSelectionmode = false;
                return true;
            });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Takes a micro-kind frame from the video at the given path, then center-crops it to 80 by 80
     * pixels, recycling the larger frame. It returns null when the platform call throws, and
     * onPostExecute then leaves the view untouched.
     */
    public Bitmap generateThum(String videourl) {

        Bitmap thumb;

        try {

            thumb = ThumbnailUtils.createVideoThumbnail(videourl,
                    MediaStore.Video.Thumbnails.MICRO_KIND);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {

            thumb = ThumbnailUtils.extractThumbnail(thumb, 80, 80,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // The quality argument (int) (100 * 0.2) evaluates to 20.
            thumb.compress(Bitmap.CompressFormat.JPEG, (int) (100 * 0.2), bytes);

            return thumb;

        } catch (Exception e) {
            // If cropping or compressing throws, whatever thumb holds at that moment is returned.
            return thumb;
        }

    }

    /**
     * Carries one path through generateThum on a background thread and sets the result on the view
     * it was created with, skipping null results and cancelled runs.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageViewReference;
        String key;

        public GetthumbnailTask(ImageView imageView) {
            imageViewReference = imageView;

        }

        @Override
        public Bitmap doInBackground(final String... params) {
            key = params[0];
            Bitmap bitmap = generateThum(params[0]);
            // Replaces the null placeholder stored at bind time, so later binds of the same path
            // read the bitmap straight from the cache.
            bitmapArray.put(key, bitmap);
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null) {
                if (bitmap != null) {
                    imageViewReference.setImageBitmap(bitmap);
                }
            }
        }

    }

    /**
     * Decodes the whole file, scales it to 512 pixels wide keeping the aspect ratio, then rotates
     * by the given degrees. For example, 4000×3000 gives outHeight 3000*512/4000 = 384, and a
     * 90-degree rotation returns a 384×512 bitmap. It returns null when the file cannot be
     * decoded.
     */
    public Bitmap rotateImage(String path,int rotate,ImageView img) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
            return null;

        final int maxSize = 512;
        int outWidth = maxSize;
        int outHeight = (bitmap.getHeight() * maxSize) / bitmap.getWidth();

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(rotate);

        Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(),
                resizedBitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }


    /**
     * The indexes delivered to onClick follow the list order: 0 is Hide, 1 is Delete Album, 2 is
     * Cancel.
     */
    public void ShowAlertOption(int position) {
        ArrayList<String> option = new ArrayList<>();
        option.add("Hide");
        option.add("Delete Album");
        option.add("Cancel");


        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        builder.setItems(option.toArray(new String[option.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 2) {
                            dialog.cancel();
                        } else if (which == 1) {
                            deletePhotoFromMenu(position);
                        } else if (which == 0) {

                            // Stored before hidePhoto runs so that, if the lock still has to be
                            // set, WaitForLockTask retries the same album.
                            AlbumListAdapter.this.pos = position;

                            hidePhoto(position);

                        }
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Hiding needs both the security-question flag and a stored "passwordpin" value. Without them
     * the user is asked to set a lock and a background wait is started; with them the hidden
     * folder is ensured and HidePhotoTask runs for this album's bucket id.
     */
    public void hidePhoto(int position) {

        boolean flag = LoginPreferenceManager.GetbooleanData(ctx, Utills.ISSECURITYQUESTTIONSET);
        String textValue = LoginPreferenceManager.GetStringData(ctx,"passwordpin");

        // Either a false flag or a null PIN is enough to show the prompt instead of hiding.
        if (!flag || textValue == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage("Set your security lock for hide photos !");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Started before SecurityQuestion opens. It keeps rereading both
                            // preferences and, once both are set, calls hidePhoto(pos). It waits
                            // off the serial executor, so other tasks still run meanwhile.
                            lockWait = new WaitForLockTask();
                            lockWait.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            Intent intent = new Intent(ctx, SecurityQuestion.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);

                            dialog.dismiss();
                        }
                    });
            // Choosing No starts no wait, so nothing is hidden later.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {

            // The folder must exist before HidePhotoTask renames or copies into it. The album id
            // is read now, so later changes to the list do not change which bucket is hidden.
            createImageDir();
            new HidePhotoTask(data.get(position).getAlbumid()).execute();

        }

    }

    /**
     * The wait started by the last Yes; AlbumFragment cancels it when the page comes back without
     * a lock.
     */
    public AsyncTask<String, Void, String> lockWait;

    // Waits until the security lock has been set, then retries hiding. A cancelled wait ends
    // without hiding.
    private class WaitForLockTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {

            // Each pass reads both preferences again and sleeps 100 ms when the lock is not yet
            // complete, so the loop ends only once the lock is set or the task is cancelled.
            do {

                boolean flag = LoginPreferenceManager.GetbooleanData(ctx, Utills.ISSECURITYQUESTTIONSET);
                String textValue = LoginPreferenceManager.GetStringData(ctx,"passwordpin");

                if (flag == true && textValue != null) {

                    break;
                }
                SystemClock.sleep(100);
            } while (!isCancelled());
            return null;
        }

        /**
         * AsyncTask calls onCancelled instead of this method for a cancelled task, so this runs
         * only after the loop saw the lock set; hidePhoto then checks both preferences again
         * before hiding the album at pos.
         */
        @Override
        public void onPostExecute(String result) {

            super.onPostExecute(result);
            hidePhoto(pos);
        }
    }

    /**
     * mkdirs also creates the missing .PhotoApp parent; an existing directory is left as it is.
     */
    public void createImageDir() {
        File f = new File(hideImage);

        if (f.exists() && f.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                f.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs an image pass and then a video pass over the album's bucket, each inside its own try so
     * a failure in one does not stop the other, and finishes with a media-scan broadcast. Progress
     * text is count/total, where count carries on across both passes and total is the row count of
     * the current pass.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {
        String bucektid;

        public HidePhotoTask(String bucektid) {
            this.bucektid = bucektid;

        }

        /**
         * Runs on the main thread before doInBackground; the dialog cannot be dismissed by the
         * user, and a failure to show it is ignored.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(ctx);
                loading.setMessage("Hide Album... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
            }

        }

        @Override
        public Void doInBackground(Void... params) {


            // The hidden list is read once at the start; an empty stored string means nothing has
            // been hidden yet, and every hidden item is appended to this same list.
            int count = 0;
            Type type1 = new TypeToken<List<HidePhoto>>() {
            }.getType();
            ArrayList<HidePhoto> hidePhotoList = new ArrayList<>();
            if (!PrefUtils.getHiddenPhoto(ctx).equals("")) {
                hidePhotoList = gson.fromJson(PrefUtils.getHiddenPhoto(ctx),type1);
            }

            try {

                Cursor cursor;
                int column_index_data;
                String absolutePathOfImage = null;
                int i = 0;
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                String[] projection = {MediaStore.MediaColumns.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};

                final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

                //Stores all the images from the gallery in Cursor
                String str_albums_cs = "bucket_id = ?";


                // Selects the rows whose bucket_id equals the album id, passed as a bound
                // argument, newest DATE_TAKEN first.
                cursor = ctx.getContentResolver().query(uri, projection,
                        str_albums_cs, new String[]{String.valueOf(bucektid)}, orderBy);

                // A null cursor throws here, and the outer catch then skips the whole image pass.
                int total = cursor.getCount();

                if (cursor.getCount() > 0) {

                    ArrayList<PhotosData> listimages;
                    // An empty stored string means no cached image list, and an empty list is used
                    // instead.
                    if (!PrefUtils.getImageList(ctx).equals("")) {
                        listimages = gson.fromJson(PrefUtils.getImageList(ctx), type);
                    } else {
                        listimages = new ArrayList<>();
                    }

                    for (i = 0; i < cursor.getCount(); i++) {

                        cursor.moveToPosition(i);
                        column_index_data = cursor
                                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                        absolutePathOfImage = cursor.getString(column_index_data);

                        // Each row's DATA column gives the file's full path, which is what gets
                        // moved.
                        File oldFile = new File(absolutePathOfImage);
                        // The target is named by the file name, with a number added when a hidden
                        // file of that name is already there.
                        File fNew = Utills.getFreeFile(hideImage, oldFile.getName());


                        Log.e("new path", fNew.getPath());

                        // A rename is tried first. File.renameTo fails across file systems, which
                        // is why the other branch copies and then deletes the source; a failed copy
                        // leaves the source, its row and its list entry.
                        boolean renamed = oldFile.renameTo(fNew);

                        // After a successful rename, the MediaStore row matching the old path is
                        // deleted and the file's cached entry is moved into the hidden list. An
                        // exception in this bookkeeping is printed and the loop goes on to the
                        // next row.
                        if (renamed) {

                            try {
                                File file = new File(absolutePathOfImage);
                                ctx.getContentResolver().delete(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.MediaColumns.DATA + "=?",
                                        new String[]{file.getPath()});


                                // Lookup uses an object with only imagepath set, so contains and
                                // indexOf find the cached entry only when PhotosData.equals
                                // matches it on that path.
                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(absolutePathOfImage);

                                if (listimages.contains(photosData)) {

                                    if (listimages.indexOf(photosData) != -1) {
                                        int index = listimages.indexOf(photosData);
                                        HidePhoto hidePhoto = new HidePhoto();
                                        // The record keeps the original full path and the new name
                                        // inside hideImage, plus the metadata copied from the
                                        // cached entry; type comes from the entry's album type.
                                        hidePhoto.setImagepath(oldFile.getPath());
                                        hidePhoto.setImagenamae(fNew.getName());

                                        hidePhoto.setDuration(listimages.get(index).getDuration());
                                        hidePhoto.setType(listimages.get(index).getAlbumtype());
                                        hidePhoto.setRotate(listimages.get(index).getRotate());
                                        hidePhoto.setAddeddate(listimages.get(index).getAddeddate());
                                        hidePhoto.setCreateddate(listimages.get(index).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(listimages.get(index).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(listimages.get(index).getAlbumid());
                                        hidePhoto.setAlbumname(listimages.get(index).getAlbumname());
                                        hidePhoto.setResolution(listimages.get(index).getResolution());

                                        hidePhotoList.add(hidePhoto);

                                        String jsn = gson.toJson(hidePhotoList);
                                        // The whole hidden list is written after every item, so
                                        // records of files already moved survive a failure later
                                        // in the loop.
                                        PrefUtils.setHiddenPhoto(ctx,jsn);

                                        listimages.remove(index);


                                    }
                                    // Written only when the path was found in the cache; files
                                    // with no cached entry are still moved but get no hidden
                                    // record.
                                    PrefUtils.setImageList(ctx,gson.toJson(listimages));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Count advances only in the rename branch, after its bookkeeping,
                            // whether or not that bookkeeping threw.
                            count = count + 1;
                            publishProgress(count + "/" + total);

                        } else {

                            // When a rename fails, the file is copied, the row and cache entry are
                            // updated, and the source is deleted last. This branch does not
                            // advance count or publish progress, and an exception in its row
                            // delete or list update is caught by the outer catch, which ends the
                            // image pass.
                            try {
                                copyFile(oldFile, fNew);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            File file = new File(absolutePathOfImage);
                            ctx.getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{file.getPath()});


                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(absolutePathOfImage);

                            if (listimages.contains(photosData)) {

                                if (listimages.indexOf(photosData) != -1) {
                                    int index = listimages.indexOf(photosData);
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(oldFile.getPath());
                                    hidePhoto.setImagenamae(fNew.getName());
                                    hidePhoto.setDuration(listimages.get(index).getDuration());
                                    hidePhoto.setType(listimages.get(index).getAlbumtype());
                                    hidePhoto.setRotate(listimages.get(index).getRotate());
                                    hidePhoto.setAddeddate(listimages.get(index).getAddeddate());
                                    hidePhoto.setCreateddate(listimages.get(index).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(listimages.get(index).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(listimages.get(index).getAlbumid());
                                    hidePhoto.setAlbumname(listimages.get(index).getAlbumname());
                                    hidePhoto.setResolution(listimages.get(index).getResolution());


                                    hidePhotoList.add(hidePhoto);

                                    String jsn = gson.toJson(hidePhotoList);
                                    PrefUtils.setHiddenPhoto(ctx,jsn);

                                    listimages.remove(index);


                                }
                                PrefUtils.setImageList(ctx, gson.toJson(listimages));
                            }

                            // The source is deleted only after the copy and the bookkeeping have
                            // gone through.
                            oldFile.delete();


                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                String absolutePathOfImage = null;

                String str_albums_cs = "bucket_id = ?";
                final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

                Cursor cursor;
                int durationColumnIndex;

                // Video pass: the same steps as the image pass, using the Video content URI and
                // the cached video list, and still recording entries in the shared hidden list.
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                String[] projection = {MediaStore.MediaColumns.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        android.provider.MediaStore.Video.Media.DURATION};


                cursor = ctx.getContentResolver().query(uri, projection,
                        str_albums_cs, new String[]{String.valueOf(bucektid)}, orderBy);

                int total = cursor.getCount();

                if (cursor.getCount() > 0) {

                    ArrayList<PhotosData> listimages;
                    if (!PrefUtils.getVideoList(ctx).equals("")) {
                        listimages = gson.fromJson(PrefUtils.getVideoList(ctx), type);
                    } else {
                        listimages = new ArrayList<>();
                    }

                    durationColumnIndex = cursor
                            .getColumnIndex(android.provider.MediaStore.Video.Media.DURATION);

                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);

                        // This local data shadows the adapter's album list field for the rest of
                        // the loop body.
                        String data = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                        absolutePathOfImage = data;

                        File oldFile = new File(absolutePathOfImage);
                        File fNew = Utills.getFreeFile(hideImage, oldFile.getName());

                        Log.e("new path", fNew.getPath());


                        // Same rename-first rule as the image pass; on failure the file is copied
                        // into hideImage and the source removed afterwards.
                        boolean renamed = oldFile.renameTo(fNew);

                        if (renamed) {

                            try {
                                File file = new File(data);

                                ctx.getContentResolver().delete(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.MediaColumns.DATA + "=?",
                                        new String[]{file.getPath()});

                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(data);

                                if (listimages.contains(photosData)) {

                                    if (listimages.indexOf(photosData) != -1) {
                                        int index = listimages.indexOf(photosData);

                                        HidePhoto hidePhoto = new HidePhoto();
                                        hidePhoto.setImagepath(oldFile.getPath());
                                        hidePhoto.setImagenamae(fNew.getName());

                                        hidePhoto.setDuration(listimages.get(index).getDuration());
                                        hidePhoto.setType(listimages.get(index).getAlbumtype());
                                        hidePhoto.setRotate(listimages.get(index).getRotate());
                                        hidePhoto.setAddeddate(listimages.get(index).getAddeddate());
                                        hidePhoto.setCreateddate(listimages.get(index).getCreateddate());
                                        hidePhoto.setDurationmilisecond(String.valueOf(listimages.get(index).getDurationmilisecond()));
                                        hidePhoto.setAlbumid(listimages.get(index).getAlbumid());
                                        hidePhoto.setAlbumname(listimages.get(index).getAlbumname());
                                        hidePhoto.setResolution(listimages.get(index).getResolution());

                                        hidePhotoList.add(hidePhoto);

                                        String jsn = gson.toJson(hidePhotoList);
                                        PrefUtils.setHiddenPhoto(ctx,jsn);

                                        listimages.remove(index);


                                    }
                                    // The updated video cache is written back only when the path
                                    // was found in it.
                                    PrefUtils.setVideoList( ctx,gson.toJson(listimages));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            count = count + 1;
                            publishProgress(count + "/" + total);

                        } else {

                            try {
                                copyFile(oldFile, fNew);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            File file = new File(data);
                            ctx.getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{file.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(data);

                            if (listimages.contains(photosData)) {

                                if (listimages.indexOf(photosData) != -1) {
                                    int index = listimages.indexOf(photosData);
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(oldFile.getPath());
                                    hidePhoto.setImagenamae(fNew.getName());
                                    hidePhoto.setDuration(listimages.get(index).getDuration());
                                    hidePhoto.setType(listimages.get(index).getAlbumtype());
                                    hidePhoto.setRotate(listimages.get(index).getRotate());
                                    hidePhoto.setAddeddate(listimages.get(index).getAddeddate());
                                    hidePhoto.setCreateddate(listimages.get(index).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(listimages.get(index).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(listimages.get(index).getAlbumid());
                                    hidePhoto.setAlbumname(listimages.get(index).getAlbumname());
                                    hidePhoto.setResolution(listimages.get(index).getResolution());

                                    hidePhotoList.add(hidePhoto);

                                    String jsn = gson.toJson(hidePhotoList);
                                    PrefUtils.setHiddenPhoto(ctx,jsn);

                                    listimages.remove(index);


                                }
                                PrefUtils.setVideoList(ctx,gson.toJson(listimages));
                            }

                            oldFile.delete();

                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                ctx.sendBroadcast(intent);

            } else {

                ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            return null;


        }

        /**
         * Runs on the main thread for each publishProgress call, giving messages such as "2/5
         * Hide Album... ".
         */
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + "  Hide Album... ");
        }

        /**
         * Closes the dialog, raises the Utills.isHidePhots flag, asks AlbumFragment to reload
         * through init, then notifies the Activity through the Communicator.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            Utills.isHidePhots = true;
            ((AlbumFragment) fragment).init();

            communicator.event();


        }
    }

    /**
     * Shows the custom delete dialog; Yes starts DeleteImageTask with the album id and this
     * position and then closes the dialog, while No only closes it.
     */
    public void deletePhotoFromMenu(int position) {

        final Dialog dailog;
        dailog = new Dialog(ctx, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        dailog.setContentView(R.layout.deletedailog);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog.show();

        tvyes = dailog.findViewById(R.id.tvyes);
        tvyes.setOnClickListener(v -> {

            DeleteImageTask deleteImageTask = new DeleteImageTask();
            deleteImageTask.execute(data.get(position).getAlbumid(), position);
            dailog.dismiss();
        });

        tvno = dailog.findViewById(R.id.tvno);
        tvno.setOnClickListener(v -> dailog.dismiss());

    }

    //Delete album
    public class DeleteImageTask extends AsyncTask<Object, Void, String> {
        /**
         * Filled from the task parameters: index 0 is the album id string and index 1 the boxed
         * row position.
         */
        String bucektid;
        int position;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(ctx);
                loading.setMessage("Delete Album... ");
                loading.setCancelable(false);
                loading.show();
            } catch (Exception e) {
            }

        }

        @Override
        public String doInBackground(Object... params) {

            bucektid = (String) params[0];
            // The position arrives as an Integer and is unboxed by the cast; onPostExecute uses it
            // to remove the row.
            position = (int) params[1];


            // For each image row in the bucket, this pass deletes the MediaStore row matching its
            // path and removes its entry from the cached image list; it calls no File.delete
            // itself. An exception on one row is printed and the loop continues.
            try {

                Cursor cursor;
                String absolutePathOfImage = null;
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {MediaStore.MediaColumns.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};

                final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

                //Stores all the images from the gallery in Cursor
                String str_albums_cs = "bucket_id = ?";


                cursor = ctx.getContentResolver().query(uri, projection,
                        str_albums_cs, new String[]{String.valueOf(bucektid)}, orderBy);

                int total = cursor.getCount();

                if (cursor.getCount() > 0) {

                    ArrayList<PhotosData> listimages;
                    if (!PrefUtils.getImageList(ctx).equals("")) {
                        listimages = gson.fromJson(PrefUtils.getImageList(ctx), type);
                    } else {
                        listimages = new ArrayList<>();
                    }


                    int i = 0;

                    for (i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String data = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                        absolutePathOfImage = data;
                        try {
                            File file = new File(absolutePathOfImage);
                            ctx.getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{file.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(data);

                            if (listimages.contains(photosData)) {

                                if (listimages.indexOf(photosData) != -1) {
                                    listimages.remove(listimages.indexOf(photosData));
                                }

                                // The cached list is rewritten after each matched row, so rows
                                // handled before a failure stay removed.
                                PrefUtils.setImageList(ctx,gson.toJson(listimages));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Video pass with the same steps, using the Video content URI and the cached video
            // list.
            try {

                String str_albums_cs = "bucket_id = ?";

                final String orderBy = MediaStore.Video.Media.DATE_TAKEN
                        + " DESC";

                Cursor cursor;
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                String[] projection = {MediaStore.MediaColumns.DATA,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        android.provider.MediaStore.Video.Media.DURATION};


                cursor = ctx.getContentResolver().query(uri, projection,
                        str_albums_cs, new String[]{String.valueOf(bucektid)}, orderBy);

                int total = cursor.getCount();

                if (cursor.getCount() > 0) {

                    ArrayList<PhotosData> listimages;
                    if (!PrefUtils.getVideoList(ctx).equals("")) {
                        listimages = gson.fromJson(PrefUtils.getVideoList(ctx), type);
                    } else {
                        listimages = new ArrayList<>();
                    }


                    int durationColumnIndex = cursor
                            .getColumnIndex(android.provider.MediaStore.Video.Media.DURATION);
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        int column_index_data = cursor
                                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                        String data = cursor.getString(column_index_data);
                        try {
                            File file = new File(data);
                            ctx.getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{file.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(data);

                            if (listimages.contains(photosData)) {

                                if (listimages.indexOf(photosData) != -1) {
                                    listimages.remove(listimages.indexOf(photosData));
                                }

                                PrefUtils.setVideoList(ctx,gson.toJson(listimages));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                ctx.sendBroadcast(intent);

            } else {

                ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        /**
         * Closes the dialog, sends a storage rescan, removes the album at the stored position,
         * redraws the whole list and notifies the Activity before showing the toast.
         */
        @Override
        public void onPostExecute(String result) {

            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            refreshGallery();

            // The position is the one captured when the row was long-pressed; the album is removed
            // from the shared list by that index.
            data.remove(position);
            notifyDataSetChanged();
            communicator.event();
            Toast.makeText(ctx, "Album deleted", Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Sends the same storage-root rescan broadcast that the tasks send at the end of their
     * background work.
     */
    public void refreshGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            ctx.sendBroadcast(intent);
        } else {
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Returns false without touching anything when both paths are the same. Otherwise it streams
     * the source into the destination, truncating any existing file, in 1024-byte chunks until
     * read returns 0 or -1, then closes both streams and returns true.
     */
    public boolean copyFile(File src, File dst) throws IOException {

        if (src.getAbsolutePath().toString()
                .equals(dst.getAbsolutePath().toString())) {
            return false;
        }
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;

        while ((len = inStream.read(buf)) > 0) {
            outStream.write(buf, 0, len);
        }
        inStream.close();
        outStream.close();

        return true;
    }

    /**
     * Buttons of the delete dialog, found again each time the dialog is opened.
     */
    TextView tvyes, tvno;

    /**
     * On success the ad is stored and given a callback that starts a new load after it is
     * dismissed, so a fresh ad can be ready for the next show. On failure of the
     * "second_a_interstitial" id one retry is made with the "second_interstitial" id, and a
     * failure of that fallback id starts no further load.
     */
    private void Google_Interstitial_Load(String adUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(ctx, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAdMob = interstitialAd;

                mInterstitialAdMob.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(ctx, "second_a_interstitial"));
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Fall back to the secondary ad unit
                if (adUnitId.matches(Google_ID.get_GOOGLE_AD_ID(ctx, "second_a_interstitial"))) {
                    Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(ctx, "second_interstitial"));
                }
              // The fallback load runs asynchronously, so its own success callback can set this
              // field again after it has been cleared here.
              mInterstitialAdMob = null;
            }
        });

    }

    /**
     * Does nothing when no ad has loaded; the shown ad stays referenced until a later load
     * replaces it or fails.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            mInterstitialAdMob.show(ctx);
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    //Class made to display album and no of image count
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAlbum;
        TextView tvAlbum;
        TextView tvAlbumCount;
        RelativeLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivAlbum = itemView.findViewById(R.id.ivAlbum);
            this.tvAlbum = itemView.findViewById(R.id.tvAlbum);
            this.tvAlbumCount = itemView.findViewById(R.id.tvAlbumCount);
            lout_main = itemView.findViewById(R.id.lout_main);

        }
    }

}
