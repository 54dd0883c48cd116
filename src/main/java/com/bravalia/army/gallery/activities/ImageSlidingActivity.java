/*
 * Shows a shared list of photos and videos in a full-screen pager and runs file actions on the
 * item on the current page: share, rotate, move, copy, rename, delete, crop, edit, set as
 * wallpaper and slideshow. The list is handed in through setArray before launch and given to the
 * pager adapter. Actions edit the list in place, and it goes back to the caller as the "data"
 * extra when the screen closes. Moving, copying, renaming, deleting and saving files each update
 * the file on disk, its MediaStore row, and a JSON list of PhotosData kept in PrefUtils (images
 * and videos apart) that holds each file's rotation. Album type "0" takes the image paths and any
 * other type takes the video paths. Native and interstitial ads load at creation, and an
 * interstitial is tried whenever the selected page index is a multiple of seven.
 */
package com.bravalia.army.gallery.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.adapter.ImagePagerAapter;
import com.bravalia.army.gallery.adapter.MoveAlbumListAdapter;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.DataClass;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.Google_Native_View;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utils;
import com.bravalia.army.gallery.utils.Utills;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImageSlidingActivity extends AppCompatActivity {
    /**
     * Request code for the crop activity, matched in onActivityResult. The other request codes are
     * written as literals: 11 for the details screen, 500 for the external editor, 50 for settings
     * and 200 for the "Set As" chooser.
     */
    final int PIC_CROP = 1;
    /**
     * Static list shared with the screen that starts this activity and with ImagePagerAapter,
     * which receives this same reference. Removals and path changes made here reach the adapter
     * once the pager gets the adapter again.
     */
    public static ArrayList<PhotosData> imagelist;
    /**
     * imageMovePath is the target folder and album_name the label shown in toasts for the
     * move/copy dialog. The OK button reads both when it is tapped, so a later pick in the album
     * list or a newly created album replaces the first choice. newpath is the destination path
     * built from them.
     */
    String imageMovePath, newpath, album_name;
    /**
     * Static top and bottom bars. They are hidden when the details screen opens and shown again
     * when that screen returns RESULT_OK under request code 11.
     */
    public static LinearLayout loutBottom, lout_back;
    LinearLayout slide, moreedit, morecrop, moredelete, moredetails, morecopy, morerename, moresetting, morewallpaper, lout_share,
            lout_rotate, lout_move, lout_delete, lout_setting;
    TextView tvPhotoName;
    ImagePagerAapter imagePagerAapter;
    ViewPager pager;
    ArrayList<AlbumData> albumDatas;
    ListView listAlbum;
    MoveAlbumListAdapter moveAlbumListAdapter;
    /**
     * Index taken from the "position" extra, 0 when absent. Page changes do not update it, so
     * click handlers read the live page from pager.getCurrentItem() instead.
     */
    int position;
    /**
     * Rotation in degrees of the item last passed to setTitle. rotateImage cycles it through 0,
     * 90, 180 and 270, and the details screen receives it as an extra.
     */
    int rotate;
    /**
     * Created by slideShow and null until the first slideshow starts. The stop branches call
     * removeCallbacksAndMessages on it, and they run only after a start has set isslideshow to
     * true.
     */
    Handler handler;
    Gson gson = new Gson();
    Uri uri;
    /**
     * Set just before getAlbumList to choose between move (true) and copy (false) in the album
     * dialog's OK handler.
     */
    boolean ismove = false;
    boolean isslideshow = false;
    /**
     * Scratch list that delete and rename load from the preference JSON, edit, and serialize back.
     */
    ArrayList<PhotosData> photosDatas = null;
    /**
     * An anonymous TypeToken subclass keeps the generic List<PhotosData> type, which erasure would
     * otherwise lose, so Gson can build PhotosData elements instead of maps.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    View frame;
    FrameLayout frameLayout;
    private InterstitialAdListener interstitialAdListener;
    private InterstitialAd F_intertitial;
    private UnifiedNativeAd google_native_ad;
    private TextView tvyes, tvno;
    /**
     * Delete-confirmation dialog built once in onCreate and reused by the bottom delete button.
     * Its layout also holds the frame that receives the native ad.
     */
    Dialog delete;
    /**
     * Holds the loaded interstitial. It stays null until a load succeeds and is reset to null
     * after a failed load, so showAdmobInterstitial can test it.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAdMob;
    NativeAdLayout native_ad_container;
    /**
     * "Show Ads..." progress dialog shown for one second before an interstitial is tried on a page
     * change.
     */
    private ProgressDialog dialog;

    /**
     * Stores the caller's list reference as is; assigning a field copies nothing. It must run
     * before the activity starts, because init reads imagelist during onCreate.
     */
    public static void setArray(ArrayList<PhotosData> list) {
        imagelist = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework refuses window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_imagesliding);

        // Built before Google_Native runs, because the native-ad callback looks up
        // google_native_lay1 inside this dialog's layout.
        delete = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        delete.setContentView(R.layout.deletedailog);
        delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Google_Native(Google_ID.get_GOOGLE_AD_ID(ImageSlidingActivity.this,
                "third_a_native"));
        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(ImageSlidingActivity.this,
                "second_a_interstitial"));

        // A stored brightness setting of 0 sets the screen brightness to the window's
        // buttonBrightness divided by 255; any other value sets full brightness, 1.0. onResume
        // repeats this so a changed setting applies on return.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {


            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = lp.buttonBrightness / 255.0f;
            getWindow().setAttributes(lp);

        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            getWindow().setAttributes(lp);
        }

        // Views and the pager are set up before the progress dialog exists. The page listener uses
        // that dialog only on a later page change.
        init();

        dialog = new ProgressDialog(ImageSlidingActivity.this);
        dialog.setMessage("Show Ads...");

    }

    /**
     * Reads the start index, finds the views, binds the adapter, selects the start page, loads its
     * title and rotation, sets rotate-button visibility, then attaches the page listener and the
     * button handlers.
     */
    public void init() {

        position = getIntent().getIntExtra("position", 0);

        lout_back = findViewById(R.id.lout_back);
        loutBottom = findViewById(R.id.loutBottom);

        lout_share = findViewById(R.id.lout_share);
        lout_rotate = findViewById(R.id.lout_rotate);
        lout_move = findViewById(R.id.lout_move);
        lout_delete = findViewById(R.id.lout_delete);
        lout_setting = findViewById(R.id.lout_setting);

        tvPhotoName = findViewById(R.id.tvPhotoName);

        pager = findViewById(R.id.pager);

        // The adapter must be attached before setCurrentItem can select a page. The page listener
        // is added afterwards, so opening on a page does not count as a page change for the ad
        // check.
        setAdapter();
        pager.setCurrentItem(position);

        setTitle(position);

        // The rotate button shows only for album type "0". An exception, such as an index outside
        // the list, is swallowed and leaves the button as laid out.
        if (imagelist != null) {
            try {
                if (imagelist.get(position).getAlbumtype().equals("0")) {
                    lout_rotate.setVisibility(View.VISIBLE);
                } else {
                    lout_rotate.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // setTitle runs before the null check; it swallows its own exceptions, so a null
                // list leaves the title unchanged instead of crashing.
                try {
                    setTitle(position);
                    if (imagelist == null) {
                        return;
                    }
                    if (imagelist.get(position).getAlbumtype().equals("0")) {
                        lout_rotate.setVisibility(View.VISIBLE);
                    } else {
                        lout_rotate.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                // show an interstitial on every seventh page
                if (position % 7 == 0) {
                    // Indices 0, 7, 14 and so on qualify, including 0 when the user swipes back to
                    // the first page. The progress dialog stays up for 1000 ms; after that the ad
                    // shows if one has loaded, and otherwise the dialog just closes.
                    dialog.show();
                    new Handler().postDelayed(() -> {
                        showAdmobInterstitial();
                        dialog.dismiss();
                    }, 1000);
                }


            }
        });
        // Handlers are attached after the views are found, because each lambda captures those
        // fields.
        buttonClick();
    }

    /**
     * Builds a new adapter over the shared list. Later refreshes reuse this instance by setting it
     * on the pager again, which makes the pager rebuild its pages from the edited list.
     */
    public void setAdapter() {
        imagePagerAapter = new ImagePagerAapter(ImageSlidingActivity.this, imagelist);
        pager.setAdapter(imagePagerAapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Every handler reads pager.getCurrentItem() when tapped, so actions apply to the page on
     * screen rather than to the start index.
     */
    public void buttonClick() {
        lout_back.setOnClickListener(v -> {
            // The edited list goes back to the caller so it can reflect deletions, moves and
            // renames.
            setResult(RESULT_OK, new Intent().putExtra("data", imagelist));
            finish();
        });

        lout_share.setOnClickListener(v -> {
            if (imagelist != null) {
                shareImage(imagelist.get(pager.getCurrentItem()).getImagepath(), pager.getCurrentItem());
            }
        });
        // Passes the rotate field, which setTitle filled in for the current page, so each tap
        // advances that page by one step.
        lout_rotate.setOnClickListener(v -> rotateImage(rotate, pager.getCurrentItem()));

        lout_move.setOnClickListener(v -> {
            ismove = true;
            // Opens the album chooser in move mode, starting from the current item's album and its
            // folder.
            getAlbumList(imagelist.get(pager.getCurrentItem()).getAlbumname(),
                    imagelist.get(pager.getCurrentItem()).getImagepath(), ismove, pager.getCurrentItem());
        });

        //delete photo btn start
        lout_delete.setOnClickListener(v -> {
            // The yes and no listeners are attached again on each open. They read the current page
            // at tap time, so the item deleted is the one on screen when "yes" is tapped.
            tvyes = delete.findViewById(R.id.tvyes);
            tvyes.setOnClickListener(v1 -> {
                deletePhoto(imagelist.get(pager.getCurrentItem()).getImagepath(), pager.getCurrentItem());
                delete.dismiss();
            });
            tvno = delete.findViewById(R.id.tvno);
            tvno.setOnClickListener(v1 -> {
                delete.dismiss();
            });
            delete.show();
        });// delete photo btn end

        lout_setting.setOnClickListener(v -> {
            // A new "more" dialog is built on each tap. None of its option handlers dismiss it, so
            // it stays open over the screen after an option runs.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.moredailog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            morewallpaper = dialog.findViewById(R.id.morewallpaper);
            moredetails = dialog.findViewById(R.id.moredetails);
            morerename = dialog.findViewById(R.id.morerename);
            moredelete = dialog.findViewById(R.id.moredelete);
            morecopy = dialog.findViewById(R.id.morecopy);
            moreedit = dialog.findViewById(R.id.moreedit);
            morecrop = dialog.findViewById(R.id.morecrop);
            moresetting = dialog.findViewById(R.id.moresetting);
            slide = dialog.findViewById(R.id.slide);

            moredetails.setOnClickListener(v1 -> {
                // The bars hide while the details screen is open and come back in onActivityResult
                // under code 11 when the result is RESULT_OK.
                lout_back.setVisibility(View.GONE);
                loutBottom.setVisibility(View.GONE);
                Intent intent = new Intent(ImageSlidingActivity.this, ImageDetailActivity.class);
                intent.putExtra("imagepath", "" + imagelist.get(pager.getCurrentItem()).getImagepath());
                intent.putExtra("rotate", rotate);
                intent.putExtra("createdate", imagelist.get(pager.getCurrentItem()).getCreateddate());
                intent.putExtra("addeddate", imagelist.get(pager.getCurrentItem()).getAddeddate());
                intent.putExtra("albumtype", "" + imagelist.get(pager.getCurrentItem()).getAlbumtype());
                intent.putExtra("resolution", "" + imagelist.get(pager.getCurrentItem()).getResolution());
                startActivityForResult(intent, 11);
            });

            morewallpaper.setOnClickListener(v1 -> {
                if (imagelist != null) {
                    setPhotoWallpapaerContact(imagelist.get(pager.getCurrentItem()).getImagepath());
                }
            });

            morerename.setOnClickListener(v1 -> {
                File file = new File(imagelist.get(pager.getCurrentItem()).getImagepath());
                // The extension is the text after the last dot of the full path; for
                // "/dcim/IMG_1.jpg" it is "jpg". The folder and file name come from File, so
                // renameFile can rebuild both paths.
                renameFile(file.getParent(), file.getName(), imagelist.get(pager.getCurrentItem()).
                        getImagepath().substring(imagelist.get(pager.getCurrentItem()).getImagepath().
                        lastIndexOf(".") + 1), pager.getCurrentItem());
            });

            moredelete.setOnClickListener(v1 -> {
                final Dialog d = new Dialog(ImageSlidingActivity.this, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
                d.setContentView(R.layout.deletedailog);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.show();
                tvyes = d.findViewById(R.id.tvyes);
                tvyes.setOnClickListener(v2 -> {
                    deletePhoto(imagelist.get(pager.getCurrentItem()).getImagepath(), pager.getCurrentItem());
                    d.dismiss();
                });
                tvno = d.findViewById(R.id.tvno);
                tvno.setOnClickListener(v2 -> {
                    d.dismiss();
                });
            });

            morecopy.setOnClickListener(v1 -> {
                ismove = false;
                getAlbumList(imagelist.get(pager.getCurrentItem()).getAlbumname(),
                        imagelist.get(pager.getCurrentItem()).getImagepath(), ismove, pager.getCurrentItem());

            });

            moreedit.setOnClickListener(v1 -> {
                editPhoto(imagelist.get(pager.getCurrentItem()).getImagepath());
            });

            morecrop.setOnClickListener(v1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", new File(imagelist.get(pager.getCurrentItem()).getImagepath()));
                } else
                    uri = Uri.fromFile(new File(imagelist.get(pager.getCurrentItem()).getImagepath()));
                performCrop(uri);
            });

            moresetting.setOnClickListener(v1 -> {
                startActivityForResult(new Intent(this, SettingActivity.class), 50);

            });

            // Toggles the slideshow. Stopping clears every pending tick on the handler, so the
            // pager stays on the page it was showing.
            slide.setOnClickListener(v1 -> {
                if (!isslideshow) {
                    isslideshow = true;
                    slideShow(pager.getCurrentItem());
                } else {
                    isslideshow = false;
                    handler.removeCallbacksAndMessages(null);
                }
            });
        });//setting btn end
    }

    /**
     * Overrides Activity.setTitle(int), so any call with an int, including a string resource id,
     * lands here and is read as a page index. Errors such as an out-of-range index are swallowed.
     */
    @Override
    public void setTitle(int position) {
        try {
            // rotate is set before the name so the rotate button and the details screen use the
            // shown item's rotation even if reading the path fails.
            rotate = imagelist.get(position).getRotate();
            File file = new File(imagelist.get(position).getImagepath());
            tvPhotoName.setText(file.getName());
        } catch (Exception e) {
        }
    }

    public void shareImage(String path, int position) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (imagelist.get(position).getAlbumtype().equals("0")) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("video/*");
        }
        Uri screenshotUri;
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            screenshotUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
        } else {
            screenshotUri = Uri.fromFile(file);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(shareIntent, "Share Image!"));
    }


    /**
     * Advances rotation one quarter turn: 0 to 90, 90 to 180, 180 to 270, 270 back to 0; any other
     * value leaves the field unchanged. The new value is saved in the preference image list, keyed
     * by a probe holding only the path, and copied to the in-memory item. For example, a photo at
     * 270 becomes 0 and its stored entry is updated to 0.
     */
    public void rotateImage(int rotate, int position) {
        if (rotate == 0) {
            this.rotate = 90;
        } else if (rotate == 90) {
            this.rotate = 180;
        } else if (rotate == 180) {
            this.rotate = 270;
        } else if (rotate == 270) {
            this.rotate = 0;
        }

        Gson gson = new Gson();
        //create type of class in variable
        Type type = new TypeToken<List<PhotosData>>() {
        }.getType();
        //if data is already store in preference then convert it into real object by gson
        ArrayList<PhotosData> list = null;
        // An empty preference string means nothing has been saved yet, so a new list is started
        // instead of parsing.
        if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
            //get pref image and store in list by gson
            list = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
        } else {
            //if there is no data save in pref then create objects
            list = new ArrayList<PhotosData>();
        }
        PhotosData photosData = new PhotosData();
        if (imagelist != null) {
            photosData.setImagepath(imagelist.get(position).getImagepath());
        }
        // contains and indexOf use PhotosData.equals against the path-only probe. A new entry is
        // added with the rotation; an existing one only has its rotation changed.
        if (!list.contains(photosData)) {
            photosData.setRotate(this.rotate);
            list.add(photosData);
        } else {
            if (list.indexOf(photosData) != -1) {
                list.get(list.indexOf(photosData)).setRotate(this.rotate);
            }
        }
        PrefUtils.setImageList(getApplicationContext(), gson.toJson(list));
        Log.e("rotation", "" + this.rotate);
        // The item on screen also gets the rotation. Setting the adapter again and reselecting the
        // page rebuilds the pages so the adapter can draw the change.
        imagelist.get(pager.getCurrentItem()).setRotate(this.rotate);
        pager.setAdapter(imagePagerAapter);
        pager.setCurrentItem(position);


    }

    /**
     * Deletes the item at position. It removes the preference entry and MediaStore row first, then
     * the file, then asks for a media scan, removes the list item and picks the next page, or
     * finishes when nothing is left.
     */
    public void deletePhoto(String imagepath, int position) {
        File file = new File(imagepath);

        if (imagelist.get(position).getAlbumtype().equals("0")) {
            if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
            } else {
                photosDatas = new ArrayList<PhotosData>();
            }
            // Removes the MediaStore row whose DATA column equals the file path. The video branch
            // below does the same against the video table.
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
            PhotosData photosData = new PhotosData();
            photosData.setImagepath(imagepath);
            // The preference list is written back only when it held this path; an untracked file
            // leaves it as it was.
            if (photosDatas.contains(photosData)) {
                if (photosDatas.indexOf(photosData) != -1) {
                    photosDatas.remove(photosDatas.indexOf(photosData));
                }
                PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
            }
        } else {
            if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
            } else {
                photosDatas = new ArrayList<PhotosData>();
            }
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()});
            PhotosData photosData = new PhotosData();
            photosData.setImagepath(imagepath);
            if (photosDatas.contains(photosData)) {
                if (photosDatas.indexOf(photosData) != -1) {
                    photosDatas.remove(photosDatas.indexOf(photosData));
                }
                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
            }
        }
        // The list item is removed last, so position still points at the deleted item in the
        // branches above.
        file.delete();
        refreshGallery();
        imagelist.remove(position);


        // Example with five items: deleting index 4 leaves size 4, equal to the position, so index
        // 3 is shown. Deleting index 2 leaves size 4, so index 2 stays and shows the item that
        // moved into its place.
        if (imagelist.size() > 0 && position == imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(position - 1);
            tvPhotoName.setText(imagelist.get(position - 1).getImageName());
        } else if (imagelist.size() > 0 && position != imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(position);
            tvPhotoName.setText(imagelist.get(position).getImageName());
        } else {
            // The last item was deleted: the empty list goes back as "data" and the screen closes.
            Intent intent = new Intent();
            intent.putExtra("data", imagelist);
            setResult(RESULT_OK, intent);
            finish();
        }

        Toast.makeText(getApplicationContext(), "photo/video deleted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the media scanner to rescan the external storage root, using the scan-file action from
     * KitKat on and the media-mounted broadcast on older versions, so other gallery views see the
     * change.
     */
    public void refreshGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    public void slideShow(int position) {


        // A new Handler is made on each start; the click that calls this runs on the main thread,
        // so ticks run there too and may change the pager.
        handler = new Handler();
        // Each tick shows the next page, one interval after the previous one. The interval
        // setting is in seconds (3 gives 3000 ms) and is re-read on every tick, so a change
        // applies from the next slide. Reaching the last index stops the show and clears
        // isslideshow.
        handler.postDelayed(new Runnable() {
            // Begins one past the page shown. With six items starting on page 2, ticks show 3,
            // then 4, then 5; page 5 reaches size minus one, so the show stops there.
            int item_count = position + 1;

            @Override
            public void run() {
                pager.setCurrentItem(item_count);
                if (item_count >= imagelist.size() - 1) {
                    isslideshow = false;
                    handler.removeCallbacksAndMessages(null);
                    return;
                } else
                    item_count = item_count + 1;
                //delay between slides is taken from the settings
                handler.postDelayed(this, Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") * 1000);
            }
        }, Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") * 1000);
    }


    /**
     * Popup menu version of the "more" actions. Its slideshow item title reflects isslideshow.
     * When the item at the field position has album type "1", it hides edit, crop, wallpaper and
     * slideshow.
     */
    public void showFilterPopup(View v, int position) {
        // The themed context wrapper applies the popup style to the menu built from menu_popup.
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup, popup.getMenu());
        if (!isslideshow) {
            popup.getMenu().findItem(R.id.menu_startslideshow).setTitle("Start slideshow");
        } else {
            popup.getMenu().findItem(R.id.menu_startslideshow).setTitle("Stop slideshow");
        }
        if (imagelist != null) {

            if (imagelist.get(this.position).getAlbumtype().equals("1")) {
                popup.getMenu().findItem(R.id.menu_edit).setVisible(false);
                popup.getMenu().findItem(R.id.menu_crop).setVisible(false);
                popup.getMenu().findItem(R.id.menu_setwallpaper).setVisible(false);
                popup.getMenu().findItem(R.id.menu_startslideshow).setVisible(false);
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each case reads the current page when tapped. true marks the click as handled;
                // unknown ids return false.
                switch (item.getItemId()) {

                    case R.id.menu_edit:
                        editPhoto(imagelist.get(pager.getCurrentItem()).getImagepath());
                        return true;

                    case R.id.menu_crop:
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider", new File(imagelist.get(pager.getCurrentItem()).getImagepath()));
                        } else
                            uri = Uri.fromFile(new File(imagelist.get(pager.getCurrentItem()).getImagepath()));
                        performCrop(uri);

                        return true;

                    case R.id.menu_copy:
                        ismove = false;
                        getAlbumList(imagelist.get(pager.getCurrentItem()).getAlbumname(),
                                imagelist.get(pager.getCurrentItem()).getImagepath(), ismove, pager.getCurrentItem());

                        return true;

                    case R.id.menu_rename:
                        File file = new File(imagelist.get(pager.getCurrentItem()).getImagepath());
                        renameFile(file.getParent(), file.getName(), imagelist.get(pager.getCurrentItem()).
                                getImagepath().substring(imagelist.get(pager.getCurrentItem()).getImagepath().
                                lastIndexOf(".") + 1), pager.getCurrentItem());
                        return true;

                    case R.id.menu_setting:
                        startActivityForResult(new Intent(ImageSlidingActivity.this, SettingActivity.class), 50);
                        return true;

                    case R.id.menu_delete:
                        // This confirmation dialog is built new each time with default styling,
                        // unlike the reused delete dialog.
                        Dialog d = new Dialog(ImageSlidingActivity.this);
                        d.setContentView(R.layout.deletedailog);
                        d.show();
                        tvyes = d.findViewById(R.id.tvyes);
                        tvyes.setOnClickListener(v1 -> {
                            deletePhoto(imagelist.get(pager.getCurrentItem()).getImagepath(), pager.getCurrentItem());
                            d.dismiss();
                        });
                        tvno = d.findViewById(R.id.tvno);
                        tvno.setOnClickListener(v1 -> {
                            d.dismiss();
                        });

                        return true;

                    case R.id.menu_details:
                        lout_back.setVisibility(View.GONE);
                        loutBottom.setVisibility(View.GONE);
                        Intent intent = new Intent(ImageSlidingActivity.this, ImageDetailActivity.class);
                        intent.putExtra("imagepath", "" + imagelist.get(pager.getCurrentItem()).getImagepath());
                        intent.putExtra("rotate", rotate);
                        intent.putExtra("createdate", imagelist.get(pager.getCurrentItem()).getCreateddate());
                        intent.putExtra("addeddate", imagelist.get(pager.getCurrentItem()).getAddeddate());
                        intent.putExtra("albumtype", "" + imagelist.get(pager.getCurrentItem()).getAlbumtype());
                        intent.putExtra("resolution", "" + imagelist.get(pager.getCurrentItem()).getResolution());
                        startActivityForResult(intent, 11);
                        return true;

                    case R.id.menu_setwallpaper:
                        if (imagelist != null) {
                            setPhotoWallpapaerContact(imagelist.get(pager.getCurrentItem()).getImagepath());
                        }
                        return true;

                    case R.id.menu_startslideshow:
                        // The toggle flips isslideshow and the item title together, so the next
                        // popup opens with the matching "Start" or "Stop" label.
                        if (!isslideshow) {
                            item.setTitle("Stop slideshow");
                            isslideshow = true;
                            slideShow(pager.getCurrentItem());
                        } else {
                            item.setTitle("Start slideshow");
                            isslideshow = false;
                            handler.removeCallbacksAndMessages(null);
                        }
                        return true;

                    default:
                        return false;
                }
            }
        });

        popup.show();
    }

    /**
     * Sends the image to an activity that answers the crop action, asking for a 200 by 150 result
     * returned as a bitmap in the "data" extra. If no app handles the action, a toast is shown
     * instead.
     */
    public void performCrop(Uri uri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(uri, "image/*");
            // Lets the receiving app read the FileProvider content URI, which it could not open
            // without this grant.
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //set crop properties here
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 0);
            cropIntent.putExtra("aspectY", 0);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 200);
            cropIntent.putExtra("outputY", 150);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an message if unsupported the action
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Opens the image in an app picked from the ACTION_EDIT chooser under request code 500.
     * onActivityResult then saves or records what the editor returns. Failures are only printed.
     */
    public void editPhoto(String path) {
        try {
            Uri outputfileuri;
            File sourcefile = new File(path);

            // check os and create uri by respectively
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputfileuri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sourcefile);
            } else {
                outputfileuri = Uri.fromFile(sourcefile);
            }

            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setDataAndType(outputfileuri, "image/*");
            // setFlags replaces all of the intent's flags with the read grant the editor needs for
            // the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, null), 500);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a rename dialog for the file named filename in folder path and keeps extention. On
     * save it renames the file, moves the MediaStore row to the new path, rewrites the path in the
     * preference list and replaces the list item at position.
     */
    public void renameFile(final String path, String filename, String extention, final int position) {
        Log.e("parent path", "" + path);
        Log.e("filename", "" + filename);
        Log.e("extension", "" + extention);

        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_lout_rename, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);

        final AlertDialog dialog = alertDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView tvCancel, tvSave;
        final EditText etPhotoName = view.findViewById(R.id.etPhotoName);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvSave = view.findViewById(R.id.tvSave);

        // Prefills the name without its extension: "IMG_1.jpg" shows "IMG_1". A name whose first
        // dot is at index 0, or one with no dot, leaves the field empty.
        if (filename.indexOf(".") > 0) {
            etPhotoName.setText(filename.substring(0, filename.lastIndexOf(".")));
        }
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvSave.setOnClickListener(view1 -> {

            try {
                File from = new File(path + "/" + filename);
                // Example: folder "/dcim", typed name "Beach" and extension "jpg" give
                // "/dcim/Beach.jpg".
                File to = new File(path + "/" + etPhotoName.getText() + "." + extention);

                // When renameTo returns false, only the failure toast appears; the row, the
                // preference entry and the list are left as they were.
                if (from.renameTo(to)) {
                    if (imagelist.get(position).getAlbumtype().equals("0")) {
                        if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                            photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        } else {
                            photosDatas = new ArrayList<PhotosData>();
                        }
                        // The MediaStore row moves by deleting the old path's row and inserting
                        // one for the new path, with DATE_TAKEN set from the file's modification
                        // time.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, to.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, to.lastModified());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Uri contentUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", to);
                        } else
                            contentUri = Uri.fromFile(to);
                        getContentResolver().notifyChange(contentUri, null);
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(from.getPath());
                        // The stored entry keeps all its fields, rotation included; only its path
                        // changes to the new one.
                        if (photosDatas.contains(photosData)) {
                            if (photosDatas.indexOf(photosData) != -1) {
                                photosDatas.get(photosDatas.indexOf(photosData)).setImagepath(to.getPath());
                            }
                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
                        }

                    } else {
                        if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                            photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        } else {
                            photosDatas = new ArrayList<PhotosData>();
                        }
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, to.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Uri contentUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", to);
                        } else
                            contentUri = Uri.fromFile(to);
                        getContentResolver().notifyChange(contentUri, null);
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(from.getPath());
                        if (photosDatas.contains(photosData)) {
                            if (photosDatas.indexOf(photosData) != -1) {
                                photosDatas.get(photosDatas.indexOf(photosData)).setImagepath(to.getPath());
                            }
                            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
                        }
                    }
                    // A new list item keeps the dates and album fields. Its resolution starts
                    // empty and its rotation starts at 0. The title is then set to the new name.
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(path + "/" + to.getName());
                    photosData.setImageName(to.getName());
                    photosData.setCreateddate(imagelist.get(position).getCreateddate());
                    photosData.setAddeddate(imagelist.get(position).getAddeddate());
                    photosData.setAlbumname(imagelist.get(position).getAlbumname());
                    photosData.setAlbumid(imagelist.get(position).getAlbumid());
                    photosData.setAlbumtype(imagelist.get(position).getAlbumtype());
                    photosData.setResolution("");
                    photosData.setRotate(0);
                    imagelist.set(position, photosData);
                    tvPhotoName.setText(to.getName());
                    refreshGallery();
                    Toast.makeText(getApplicationContext(), "File successfully renamed", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to rename file", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.show();

    }

    /**
     * Opens the "Set As" chooser with the image so the user can pick a target app, for example to
     * set it as wallpaper.
     */
    public void setPhotoWallpapaerContact(String path) {
        File sourcefile = new File(path);
        Uri outputfileuri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputfileuri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sourcefile);
        } else {
            outputfileuri = Uri.fromFile(sourcefile);
        }
        // Intent to start the "Set As" chooser
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(outputfileuri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Create a chooser for the user
        startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
    }


    /**
     * Only RESULT_OK is handled. Code 11 brings the bars back, PIC_CROP saves the crop result, and
     * 500 handles the editor's result; codes 50 and 200 pass through with no action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                lout_back.setVisibility(View.VISIBLE);
                loutBottom.setVisibility(View.VISIBLE);
            }
            if (requestCode == PIC_CROP) {
                if (intent != null) {
                    // The crop app may return either a bitmap in the "data" extra with no URI, or
                    // a URI of the cropped file; each form gets its own branch.
                    if (intent.getData() == null) {
                        Bundle extras = intent.getExtras();
                        Log.e("intent data", "" + extras);
                        Bitmap thePic = extras.getParcelable("data");
                        File file = new File(imagelist.get(pager.getCurrentItem()).getImagepath());
                        if (thePic != null) {
                            // With flag 0 a new PNG is saved next to the original while the pager
                            // keeps showing the original.
                            savebitmap(file.getParent(), file.getName() + "_" + System.currentTimeMillis(), thePic, 0);
                        }
                    } else {
                        try {
                            if (intent.getData() != null) {
                                Log.e("111111111", "======>>>");
                                // The returned URI is resolved to a file path, decoded and saved
                                // as a new PNG. Flag 1 then points the current item at the new
                                // file. Any failure is swallowed.
                                File file = new File(getRealPathFromURI(intent.getData()));
                                BitmapFactory.Options op = new BitmapFactory.Options();
                                Log.e("imagefile", "" + file.getPath());
                                Bitmap b = BitmapFactory.decodeFile(file.getPath(), op);
                                if (b != null) {
                                    savebitmap(file.getParent(), file.getName() + "_" + System.currentTimeMillis(), b, 1);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            }
            if (requestCode == 500) {
                if (intent != null) {
                    Log.e("uri", "" + intent.getData());

                    try {
                        if (intent.getData() != null) {

                            File file = new File(getRealPathFromURI(intent.getData()));
                            // If the editor returned the same path, a PNG copy is saved and the
                            // item points at it. If it returned another file, that file is
                            // recorded in the preference list and the item points at it directly,
                            // without a copy.
                            if (file.getPath().equals(imagelist.get(pager.getCurrentItem()).getImagepath())) {
                                Bitmap b = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                                if (b != null) {
                                    savebitmap(file.getParent(), file.getName() + "_" + System.currentTimeMillis(), b, 1);
                                }
                            } else {
                                editFilePreference(file.getPath());
                                int current = pager.getCurrentItem();
                                imagelist.get(pager.getCurrentItem()).setImagepath(file.getPath());
                                pager.setAdapter(imagePagerAapter);
                                pager.setCurrentItem(current);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Writes bitmap as a PNG in folder path, registers it with MediaStore, triggers a scan and
     * records it in the preference list. flag 1 also points the current item at the new file; flag
     * 0 leaves the list unchanged.
     */
    private void savebitmap(String path, String filename, Bitmap bitmap, int flag) {
        String baseName = null;
        // baseName holds the name before the last dot. Callers pass name +
        // "_" + millis, so "IMG_1.jpg_55" gives "IMG_1", and the file becomes "IMG_1_<now>.png".
        // The original extension is always replaced by .png.
        if (filename.indexOf(".") > 0) {
            baseName = filename.substring(0, filename.lastIndexOf("."));
        }

        File storagePath = null;
        storagePath = new File(path);

        // Creates the folder and any missing parents first, so the output stream can be opened.
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }
        File myPath = new File(storagePath, baseName + "_" + System.currentTimeMillis() + ".png");

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(myPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, nothing is registered or recorded and the list is left
            // unchanged.
            return;
        }

        // PNG is lossless, and Bitmap.compress ignores the quality value for it, so 85 has no
        // effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The new file gets a MediaStore row with DATA and DATE_TAKEN set. editFilePreference then
        // reads that row back to build the preference entry, so the insert must come first.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, myPath.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, myPath.lastModified());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", myPath);
        } else
            contentUri = Uri.fromFile(myPath);
        getContentResolver().notifyChange(contentUri, null);
        refreshGallery();
        editFilePreference(myPath.getPath());
        // Taking the current index first and reselecting it after the adapter is set again keeps
        // the same page while it is rebuilt with the new path.
        if (flag == 1) {
            int current = pager.getCurrentItem();
            imagelist.get(pager.getCurrentItem()).setImagepath(myPath.getPath());
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(current);
        }
    }

    /**
     * Turns a content URI into a file path using the DATA column of the first matching row; with
     * no cursor it falls back to the URI's own path. Callers wrap this call in try/catch, which
     * also covers a missing column.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) { // no provider row, fall back to the uri path
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Shows the album picker for moving or copying the file at imagepath. The target folder starts
     * as the file's own folder, and tapping an album or creating one changes it. OK then copies or
     * moves to a free name in that folder.
     */
    public void getAlbumList(final String albumname, final String imagepath, final boolean ismove, final int position) {
        album_name = albumname;
        albumDatas = new ArrayList<AlbumData>();
        final View view = LayoutInflater.from(this).inflate(R.layout.lout_photomove_dialogue, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);

        final AlertDialog dialog = alertDialog.create();

        TextView tvCancel, tvAddAlbum, tvOkay;

        listAlbum = view.findViewById(R.id.listAlbum);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvAddAlbum = view.findViewById(R.id.tvAddAlbum);
        tvOkay = view.findViewById(R.id.tvOkay);

        moveAlbumListAdapter = new MoveAlbumListAdapter(this);
        listAlbum.setAdapter(moveAlbumListAdapter);

        File file = new File(imagepath);
        // With no pick, the target is the file's own folder, so OK finds destination equal to
        // source: copy reports "already exists" and move does nothing.
        imageMovePath = file.getParent().toString();

        // Albums come from DataClass. The adapter receives the target path along with them each
        // time it is refilled.
        albumDatas = new DataClass().getAlbumFirstView(getApplicationContext());
        moveAlbumListAdapter.addAll(albumDatas, imageMovePath);

        listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap on an album replaces the target folder and the label read by the OK
                // handler.
                album_name = albumDatas.get(position).getAlbumname();
                File file = new File(albumDatas.get(position).getAlbumpath());
                // An album path that is a file makes its parent folder the target, and a
                // directory, empty or not, is itself the target.
                if (!file.isDirectory()) {
                    imageMovePath = file.getParent().toString();
                } else {
                    imageMovePath = file.getPath().toString();
                }
                moveAlbumListAdapter.addAll(albumDatas, imageMovePath);

            }
        });

        tvAddAlbum.setOnClickListener(v -> {
            // The new-album dialog also sets imageMovePath and album_name, so OK afterwards uses
            // the created album.
            addAlbimDialogue();
        });
        tvCancel.setOnClickListener(v -> dialog.cancel());

        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File sourceFile = new File(imagepath);
                // Example: target "/Pictures/Trip" and source "/dcim/IMG_1.jpg" give
                // "/Pictures/Trip/IMG_1.jpg".
                newpath = imageMovePath.toString() + "/" + sourceFile.getName();
                // A file of the same name already in the album stays; this one gets a number.
                File destionationFile = new File(newpath).equals(sourceFile) ? sourceFile : Utills.getFreeFile(imageMovePath + "/", sourceFile.getName());

                // Copy mode: a successful copy gets a MediaStore row and a preference entry of its
                // own, and the original stays.
                if (!ismove) {
                    boolean iscopy = false;
                    try {
                        iscopy = copyFile(sourceFile, destionationFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // false comes either from copyFile refusing a same-path copy or from an
                    // IOException, and both show the "already exists" toast.
                    if (iscopy) {
                        if (imagelist.get(position).getAlbumtype().equals("0")) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, destionationFile.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, destionationFile.lastModified());
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destionationFile);
                            } else
                                contentUri = Uri.fromFile(destionationFile);
                            getContentResolver().notifyChange(contentUri, null);
                            copyFilePreference(destionationFile.getPath(), sourceFile.getPath());
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, destionationFile.getPath());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, destionationFile.lastModified());
                            // Video rows also carry the duration in milliseconds from the list
                            // item, because a direct insert does not get that value from the file.
                            values.put(MediaStore.Video.Media.DURATION, imagelist.get(position).getDurationmilisecond());
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destionationFile);
                            } else
                                contentUri = Uri.fromFile(destionationFile);
                            getContentResolver().notifyChange(contentUri, null);
                            copyVideoPreference(destionationFile.getPath(), sourceFile.getPath());
                        }

                        refreshGallery();
                        Toast.makeText(getApplicationContext(), "Photo/Video copied to " + album_name, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Photo/Video already exists to " + album_name, Toast.LENGTH_SHORT).show();
                    }


                } else if (!imagepath.equals(newpath)) {
                    // Move mode, only when the destination path differs from the source. Images go
                    // through movefile and videos through moveVideo.
                    if (imagelist.get(position).getAlbumtype().equals("0")) {
                        movefile(sourceFile, destionationFile, album_name, position);
                    } else {
                        moveVideo(sourceFile, destionationFile, album_name, position);
                    }

                }


                // The dialog closes after either branch, whatever the result.
                dialog.cancel();
            }
        });
        // The size is set after show() so the window's layout size is applied to the dialog on
        // screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        double screen_width = Double.valueOf(width);
        double screen_height = Double.valueOf(height);

        // The dialog takes 80% of the screen width and 70% of its height; on a 1080 by 1920 screen
        // that is 864 by 1344 pixels.
        double x = screen_width * 0.8;
        double y = screen_height * 0.7;
        dialog.getWindow().setLayout((int) x, (int) y);

    }

    /**
     * Adds a preference entry for a copied video at newpath, built from its MediaStore row, when
     * the source at oldpath is in the stored video list. The copy starts with rotation 0 and the
     * resolution taken from MediaStore.
     */
    public void copyVideoPreference(String newpath, String oldpath) {
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION
        };
        String selection = MediaStore.Video.Media.DATA + "=?";
        String sortOrder = null;
        ArrayList<PhotosData> array = null;
        // The row for newpath was inserted just before this call by the copy handler, so the
        // cursor holds the copy's metadata.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, sortOrder);
        if (cursor != null) {
            int nameCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int titlecol = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int duration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int resolutionCol = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String mediacreatedate;
                String bucket = null, bucketId = null;
                try {
                    mediacreatedate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                    String modifieddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    String title = cursor.getString(titlecol);
                    String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    bucket = cursor.getString(nameCol);
                    bucketId = cursor.getString(bucketIdCol);
                    String resol = cursor.getString(resolutionCol);
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(path1);
                    photosData.setImageName(title);
                    photosData.setCreateddate(mediacreatedate);
                    photosData.setAddeddate(modifieddate);
                    photosData.setAlbumname(bucket);
                    photosData.setAlbumid(bucketId);
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(resol);

                    // An empty stored list is skipped, so array stays null and nothing is written
                    // back.
                    if (PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        continue;
                    }
                    array = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                    PhotosData old = new PhotosData();
                    old.setImagepath(oldpath);
                    // The copy is added at the end of the list, and only when the source is
                    // tracked.
                    if (array.contains(old)) {
                        if (array.indexOf(old) != -1) {
                            array.indexOf(old);
                            array.add(photosData);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (array != null) {
                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(array));
            }
        }
    }

    /**
     * Adds a preference entry for a copied image at newpath when the source at oldpath is tracked
     * in the stored image list, giving the copy the source's rotation.
     */
    public void copyFilePreference(String newpath, String oldpath) {


        String[] projection = new String[]{
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };

        String selection = MediaStore.Images.ImageColumns.DATA + "=?";
        String sortOrder = null;
        ArrayList<PhotosData> array = null;

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, sortOrder);
        if (cursor != null) {

            int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int titlecol = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);

            int orientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String mediacreatedate;
                String bucket = null, bucketId = null;
                try {
                    mediacreatedate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    String modifieddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                    String title = cursor.getString(titlecol);
                    String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    bucket = cursor.getString(nameCol);
                    bucketId = cursor.getString(bucketIdCol);
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(path1);
                    photosData.setImageName(title);
                    photosData.setCreateddate(mediacreatedate);
                    photosData.setAddeddate(modifieddate);
                    photosData.setAlbumname(bucket);
                    photosData.setAlbumid(bucketId);
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");

                    if (PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        continue;
                    }
                    array = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                    PhotosData old = new PhotosData();
                    old.setImagepath(oldpath);
                    if (array.contains(old)) {
                        if (array.indexOf(old) != -1) {
                            // The rotation is read from the source's stored entry so the copy
                            // displays turned the same way.
                            photosData.setRotate(array.get(array.indexOf(old)).getRotate());
                            array.add(photosData);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (array != null) {
                PrefUtils.setImageList(getApplicationContext(), gson.toJson(array));
            }
            // The cursor is closed after the loop, once the rows have been read.
            cursor.close();

        }
    }

    /**
     * Adds a preference entry for the image at newpath, built from its MediaStore row, unless an
     * equal entry is already stored. Nothing is added while the stored list is empty.
     */
    public void editFilePreference(String newpath) {
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };

        String selection = MediaStore.Images.ImageColumns.DATA + "=?";
        String sortOrder = null;
        ArrayList<PhotosData> array = null;

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, sortOrder);
        if (cursor != null) {

            int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int titlecol = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            int orientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String mediacreatedate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                String modifieddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                String title = cursor.getString(titlecol);
                String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                try {
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(path1);
                    photosData.setImageName(title);
                    Calendar cal = Calendar.getInstance();
                    // A missing DATE_TAKEN or DATE_MODIFIED is replaced with the current time in
                    // milliseconds, stored as a string.
                    if (mediacreatedate == null) {
                        photosData.setCreateddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        photosData.setCreateddate(mediacreatedate);
                    }
                    if (modifieddate == null) {
                        photosData.setAddeddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        photosData.setAddeddate(modifieddate);
                    }

                    photosData.setAlbumname(cursor.getString(nameCol));
                    photosData.setAlbumid(cursor.getString(bucketIdCol));
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");
                    photosData.setRotate(0);
                    // The list is parsed again and written back for each row, and only when an
                    // entry was added.
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        array = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        if (!array.contains(photosData)) {
                            array.add(photosData);
                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(array));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
        cursor.close();


    }

    /**
     * Replaces the stored image entry for oldpath with one built from the MediaStore row for
     * newpath, keeping its place in the list and its rotation.
     */
    public void updateMoveFilePreference(String newpath, String oldpath) {
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };

        String selection = MediaStore.Images.ImageColumns.DATA + "=?";
        String sortOrder = null;
        ArrayList<PhotosData> array = null;

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, sortOrder);
        if (cursor != null) {

            int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int titlecol = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            int orientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String mediacreatedate;
                String bucket = null, bucketId = null;
                try {
                    mediacreatedate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    String modifieddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                    String title = cursor.getString(titlecol);
                    String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    bucket = cursor.getString(nameCol);
                    bucketId = cursor.getString(bucketIdCol);
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(path1);
                    photosData.setImageName(title);
                    photosData.setCreateddate(mediacreatedate);
                    photosData.setAddeddate(modifieddate);
                    photosData.setAlbumname(bucket);
                    photosData.setAlbumid(bucketId);
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");
                    if (PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        continue;
                    }
                    array = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                    PhotosData old = new PhotosData();
                    old.setImagepath(oldpath);
                    if (array.contains(old)) {
                        if (array.indexOf(old) != -1) {
                            // Removing and reinserting at the same index keeps the list order, so
                            // a moved photo stays where it was among the stored entries.
                            int index = array.indexOf(old);
                            photosData.setRotate(array.get(index).getRotate());
                            array.remove(index);
                            array.add(index, photosData);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            if (array != null) {
                PrefUtils.setImageList(getApplicationContext(), gson.toJson(array));
            }
            cursor.close();
        }
    }

    /**
     * Moves an image file unless the two paths are the same. It tries renameTo first and otherwise
     * copies then deletes, moves the MediaStore row, updates the preference entry and removes the
     * item from the list.
     */
    public void movefile(File from, File to, String albumname, int position) {
        if (!from.equals(to)) {
            // renameTo cannot move a file between storage volumes and returns false then, which
            // sends that case to the copy branch.
            if (from.renameTo(to)) {
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, to.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, to.lastModified());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Uri contentUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", to);
                } else
                    contentUri = Uri.fromFile(to);
                getContentResolver().notifyChange(contentUri, null);
            } else {
                // rename failed, copy the file and delete the original; a failed copy keeps the
                // original, its row and its entries
                try {
                    copyFile(from, to);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, to.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, to.lastModified());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Uri contentUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", to);
                } else
                    contentUri = Uri.fromFile(to);
                getContentResolver().notifyChange(contentUri, null);
                // The original is deleted only after the copy has finished without an exception
                // and the row has moved.
                from.delete();
            }
            refreshGallery();
            // Runs after the insert, because it reads the new path's MediaStore row to rebuild the
            // entry.
            updateMoveFilePreference(to.getPath(), from.getPath());
            // The moved item leaves this list because it now lives in another album. The pager
            // then stays at the same index, or finishes with the list when it is empty.
            imagelist.remove(position);


            if (imagelist.size() > 0 && this.position == imagelist.size()) {
                pager.setAdapter(imagePagerAapter);
                pager.setCurrentItem(position - 1);
            } else if (imagelist.size() > 0 && this.position != imagelist.size()) {
                pager.setAdapter(imagePagerAapter);
                pager.setCurrentItem(position);
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", imagelist);
                setResult(RESULT_OK, intent);
                finish();
            }
            // Refreshes the name and rotation for whichever page is now current.
            setTitle(pager.getCurrentItem());

            Toast.makeText(getApplicationContext(), "Photo/Video moved to " + albumname, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Video version of movefile. It has no same-path check; the dialog calls it only when the
     * paths differ. The rows it inserts also carry the item's duration.
     */
    public void moveVideo(File from, File to, String albumname, int position) {
        if (from.renameTo(to)) {
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, to.getPath());
            values.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());
            values.put(MediaStore.Video.Media.DURATION, imagelist.get(position).getDurationmilisecond());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", to);
            } else
                contentUri = Uri.fromFile(to);
            getContentResolver().notifyChange(contentUri, null);
        } else {
            // rename failed, copy the file and delete the original; a failed copy keeps the
            // original, its row and its entries
            try {
                copyFile(from, to);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, to.getPath());
            values.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());
            values.put(MediaStore.Video.Media.DURATION, imagelist.get(position).getDurationmilisecond());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", to);
            } else
                contentUri = Uri.fromFile(to);
            getContentResolver().notifyChange(contentUri, null);
            from.delete();
        }
        refreshGallery();
        // The preference update runs after the row insert, because it looks up the new path's row.
        updateMoveVideoPreference(to.getPath(), from.getPath());
        imagelist.remove(position);


        if (imagelist.size() > 0 && this.position == imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(position - 1);
        } else if (imagelist.size() > 0 && this.position != imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(position);
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", imagelist);
            setResult(RESULT_OK, intent);
            finish();
        }
        setTitle(pager.getCurrentItem());

        Toast.makeText(getApplicationContext(), "Photo/Video moved to " + albumname, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the stored video entry for oldpath, at the same index, with one built from the new
     * path's MediaStore row, with rotation 0 and the resolution from MediaStore.
     */
    public void updateMoveVideoPreference(String newpath, String oldpath) {
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION
        };

        String selection = MediaStore.Video.Media.DATA + "=?";
        String sortOrder = null;
        ArrayList<PhotosData> array = null;
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, sortOrder);
        if (cursor != null) {
            int nameCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int titlecol = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int duration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int resolutionCol = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String mediacreatedate;
                String bucket = null, bucketId = null;
                try {
                    mediacreatedate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                    String modifieddate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    String title = cursor.getString(titlecol);
                    String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    bucket = cursor.getString(nameCol);
                    bucketId = cursor.getString(bucketIdCol);
                    String resol = cursor.getString(resolutionCol);
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(path1);
                    photosData.setImageName(title);
                    photosData.setCreateddate(mediacreatedate);
                    photosData.setAddeddate(modifieddate);
                    photosData.setAlbumname(bucket);
                    photosData.setAlbumid(bucketId);
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(resol);

                    if (PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        continue;
                    }
                    array = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                    PhotosData old = new PhotosData();
                    old.setImagepath(oldpath);
                    if (array.contains(old)) {
                        if (array.indexOf(old) != -1) {
                            int index = array.indexOf(old);
                            array.remove(index);
                            array.add(index, photosData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (array != null) {
                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(array));
            }
            cursor.close();
        }
    }

    public boolean copyFile(File src, File dst)
            throws IOException {
        // Refuses to copy a file onto itself, because opening the FileOutputStream on the same
        // path would truncate the source to zero bytes before anything is read. It returns false
        // in that case, and the copy dialog reports that as "already exists". The dialog picks a
        // free name for any other destination.
        if (!src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
            FileInputStream inStream = new FileInputStream(src);
            FileOutputStream outStream = new FileOutputStream(dst);
            // Copies in 1024-byte chunks until read returns -1 at end of file; a 2500-byte file
            // takes three writes: 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            //copy the file content in bytes
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
            inStream.close();
            outStream.close();
            return true;
        } else
            return false;
    }

    /**
     * Collects storage choices and their Pictures folders, saves the folders to preferences, and
     * on save creates the album and makes it the move/copy target.
     */
    public void addAlbimDialogue() {

        View view = LayoutInflater.from(this).inflate(R.layout.lout_add_album, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);

        final AlertDialog dialog = alertDialog.create();

        final EditText etAlbum = view.findViewById(R.id.etAlbumName);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOkay = view.findViewById(R.id.tvSave);
        Spinner spinner = view.findViewById(R.id.storage);
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        ArrayList<String> list = null;
        if (!PrefUtils.getList(this).equals("")) {
            list = new ArrayList<String>();
        } else {
            list = new ArrayList<String>();
        }
        ArrayList<String> spn_album_array = new ArrayList<String>();
        // From Lollipop on, the first choice is internal storage under the external storage
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spn_album_array.add("Internal Storage");
            list.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        } else {
            // Before Lollipop, a phone (not a tablet) with mounted storage builds the path from
            // the EMULATED_STORAGE_TARGET environment variable.
            final Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (getResources().getBoolean(R.bool.isTab)) {
                spn_album_array.add("Internal Storage");
                list.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            } else {
                if (isSDPresent) {

                    spn_album_array.add("Internal Storage");
                    list.add(System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures");
                } else {
                    spn_album_array.add("Internal Storage");
                    list.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
                }
            }
        }

        DataClass dataClass = new DataClass();

        for (String str : dataClass.getExternalMounts()) {
            Log.e("sdcard path", "" + str);

            // Each mount is listed by its last path segment and mapped under /storage; a mount
            // ending in "ext1" gives "/storage/ext1/PhotoGallery/Pictures".
            String storageName = str.substring(str.lastIndexOf('/') + 1);
            spn_album_array.add(storageName);
            list.add("/storage/" + storageName + "/PhotoGallery/Pictures");
        }

        // The folder list is rebuilt and saved as JSON each time this dialog opens.
        PrefUtils.setList(getApplicationContext(), gson.toJson(list));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spn_album_array);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvOkay.setOnClickListener(v -> {
            if (etAlbum.getText().length() > 0) {

                String storage;
                // Position 0 is internal storage. Any other position uses "/storage/" plus the
                // spinner label, which matches how the mounts were listed.
                if (spinner.getSelectedItemPosition() == 0) {
                    storage = Environment.getExternalStorageDirectory().getPath();
                } else {
                    storage = "/storage/" + spinner.getSelectedItem().toString();
                }
                createdir(storage, etAlbum.getText().toString());

                File file = new File(storage + "/PhotoGallery/Pictures/" + etAlbum.getText().toString());
                // The album's directory, new or already there, becomes the target. If it could
                // not be created, the Pictures folder above it becomes the target instead.
                if (!file.isDirectory()) {
                    imageMovePath = file.getParent().toString();
                } else {
                    imageMovePath = file.getPath().toString();
                }
                // The album list is reloaded so the new album appears, and the adapter receives
                // the new target path.
                album_name = etAlbum.getText().toString();
                albumDatas = new DataClass().getAlbumFirstView(getApplicationContext());
                moveAlbumListAdapter.addAll(albumDatas, imageMovePath);
            }

            // An empty name closes the dialog and leaves the target and album unchanged.
            dialog.dismiss();
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // create album code
    public void createdir(String path, String album) {

        // Example: path "/storage/ext1" and album "Trip" give
        // "/storage/ext1/PhotoGallery/Pictures/Trip". mkdirs also creates missing parents, and the
        // outcome is only printed.
        File direct = new File(path + "/PhotoGallery/Pictures/" + album);

        if (!direct.exists() || !direct.isDirectory()) {
            try {
                if (direct.mkdirs()) {

                    System.out.println("Album created");

                } else {
                    System.out.println("Album is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Brightness is read again on each resume, so a value changed while another screen was in
        // front, such as settings, applies on return.
        super.onResume();

        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {


            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = lp.buttonBrightness / 255.0f;
            getWindow().setAttributes(lp);

        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            getWindow().setAttributes(lp);
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set before the superclass call, because that call finishes the activity
        // and a result set after finishing does not reach the caller.
        setResult(RESULT_OK, new Intent().putExtra("data", imagelist));
        super.onBackPressed();

    }

    /**
     * Loads a native ad for unitID and puts it in the delete dialog's ad frame. If the id under
     * "third_a_native" fails, it retries once with the id under "third_native".
     */
    private void Google_Native(String unitID) {

        FrameLayout frameLayout = delete.findViewById(R.id.google_native_lay1);
        AdLoader.Builder builder = new AdLoader.Builder(this, unitID);
        builder.forNativeAd(nativeAd -> {

            // Each loaded ad replaces whatever the frame held, so only one ad view sits in it.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_ad_unified, null);
            new Google_Native_View().populateNativeAdView(nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The retry runs only when the failed id matches the one under the primary key, so
                // a failure of the fallback id does not trigger another request here.
                if (unitID.matches(Google_ID.get_GOOGLE_AD_ID(ImageSlidingActivity.this,
                        "third_a_native"))) {
                    Google_Native(Google_ID.get_GOOGLE_AD_ID(ImageSlidingActivity.this,
                            "third_native"));
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Loads an interstitial for unitID into mInterstitialAdMob. It falls back to the id under
     * "second_interstitial" when the primary id fails, and loads a new ad after each one is
     * dismissed.
     */
    private void Google_Interstitial_Load(String unitID) {
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, unitID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        mInterstitialAdMob = interstitialAd;
                        // The mInterstitialAdMob reference will be null until
                        // an ad is loaded.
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
                                // A shown interstitial cannot be shown again, so a fresh one is
                                // requested under the primary key for the next qualifying page.
                                Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(ImageSlidingActivity.this,
                                        "second_a_interstitial"));
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAdMob = null;
                        // Same fallback rule as the native ad: only a failure of the primary id
                        // leads to the second id.
                        if (unitID.matches(Google_ID.get_GOOGLE_AD_ID(ImageSlidingActivity.this,
                                "second_a_interstitial"))) {
                            Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(ImageSlidingActivity.this,
                                    "second_interstitial"));
                        }
                    }
                });

    }

    /**
     * Does nothing while no interstitial has loaded, so the page-change timer can call it at any
     * time.
     */
    private void showAdmobInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAdMob != null) {
            mInterstitialAdMob.show(ImageSlidingActivity.this);
        }
    }

}
