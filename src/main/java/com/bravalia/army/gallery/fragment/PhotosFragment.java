/*
 * Shows the photos recorded in a JSON list in shared preferences as a three-column grid, with a
 * native ad row at every 28th position. It also runs the selection actions on them: share, delete,
 * hide into a private folder, and move or copy into an album. GetImagesAdded reads and sorts that
 * list in the background and turns its timestamps into display text. It then inserts empty
 * placeholder entries where the ad rows go and hands the result to ImageAdapter, which shares the
 * selectedPositions array with the fragment. Long-pressing a photo turns on the static
 * enableSelectionMode flag, which onPrepareOptionsMenu reads to switch the menu, and the menu
 * actions read the checked paths back from the adapter. Delete, hide, move and copy each run as an
 * AsyncTask that updates the files, the MediaStore rows and the stored JSON lists, then calls
 * init1 to reload the grid.
 */
package com.bravalia.army.gallery.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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
import com.bravalia.army.gallery.activities.ImageSlidingActivity;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.adapter.MoveAlbumListAdapter;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.BrightnessFilterTransformation;
import com.bravalia.army.gallery.utils.Constant;
import com.bravalia.army.gallery.utils.DataClass;
import com.bravalia.army.gallery.utils.FragmentChangeInterface;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.Google_Native_View;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.MarginDecoration;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.SquareImageView;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import xyz.peridy.shimmerlayout.ShimmerLayout;

/**
 * Needs its activity field set before onCreateView, either through the one-argument constructor or
 * through onAttach, because the ad loaders, GetImagesAdded, MoveImageTask and DeleteAsync all use
 * that field rather than getActivity.
 */
public class PhotosFragment extends Fragment
{

    /**
     * Row type values returned by getItemViewType; the inner adapter's CONTENT_TYPE and AD_TYPE
     * constants carry the same numbers, so the switch in onBindViewHolder matches them.
     */
    private static final int TYPE_PHOTO = 1, TYPE_AD = 2;
    private final int adInt = 30;
    public View view;
    public ArrayList<AlbumData> albumDatas;
    public GetImagesAdded getImagesAdded;
    public ImageAdapter imageAdapter;
    public ProgressBar pb_loading;
    /**
     * After a load, mList and imagesPaths refer to the same list, placeholders included, so the
     * totals passed to setSelectedPhoto count the ad slots too: 60 photos give a list of 62
     * entries.
     */
    public ArrayList<PhotosData> mList;
    /**
     * Static, and replaced each time getAlbumList opens its picker; addAlbimDialogue refreshes
     * whichever instance is current, so it must only run while that picker is open.
     */
    @SuppressLint("StaticFieldLeak")
    public static MoveAlbumListAdapter moveAlbumListAdapter;
    /**
     * Static, so one value is shared by every PhotosFragment and read by onPrepareOptionsMenu. It
     * turns true on a long press or select-all and false when the last check is cleared, when
     * select-all is toggled off, or when init or init1 run.
     */
    public static boolean enableSelectionMode = false;
    /**
     * Rebuilt from scratch on the background thread on each GetImagesAdded run;
     * ImageSlidingActivity receives this same list, placeholders included, so the position put in
     * its intent is an index into it.
     */
    public ArrayList<PhotosData> imagesPaths;
    RecyclerView grid;
    Activity activity;
    GridLayoutManager gridLayoutManager;
    Gson gson = new Gson();
    /**
     * Keyed by list index. onPostExecute gives the adapter this same instance, so taps in the grid
     * show up here; selectAll swaps in a new instance and refreshAdapter hands it to the adapter.
     */
    SparseBooleanArray selectedPositions;
    boolean isAllSelected = false;
    /**
     * True only for the first load started by init, so the progress bar shows then; init1 sets it
     * false, so reloads after an action keep the bar hidden.
     */
    boolean isLoading = false;
    ListView listAlbum;
    FragmentChangeInterface fragmentChangeInterface;
    Dialog delete;
    TextView tvyes, tvno;
    SharedPreferences prefs;
    /**
     * One progress dialog field used by MoveImageTask, HidePhotoTask and DeleteAsync; each task's
     * onPreExecute creates a new dialog and stores it here, and onProgressUpdate and onPostExecute
     * act on whatever is stored.
     */
    ProgressDialog loading = null;
    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11; the formatters add 1 and then subtract
     * it again, so a Calendar.MONTH of 2 picks "March".
     */
    String[] month = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Target folder for MoveImageTask, set by ShowAlertOption when an album is picked or by saving
     * a new album in addAlbimDialogue; it must be set before a move or copy starts.
     */
    String imageMovePath;
    /**
     * Gson type for List<PhotosData>, used wherever the stored image list JSON is parsed back into
     * objects.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    /**
     * Null until an interstitial finishes loading and again after a load fails;
     * showAdmobInterstitial does nothing while it is null.
     */
    private InterstitialAd mInterstitialAdMob;
    /**
     * Waits for the lock that hide asked the user to set; cancelled when this screen resumes
     * without one.
     */
    WaitForLockTask lockWaitTask;

    /**
     * Stores the activity at once so onCreateView can use it for ad ids before
     * attachment-dependent setup has run.
     */
    public PhotosFragment(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Used when the system recreates the fragment; onAttach then sets the activity.
     */
    public PhotosFragment()
    {
    }

    /**
     * Returns the inflated root, kept in view because init and init1 look up the grid and progress
     * bar through it. Loading only starts when storage permission is already granted; otherwise
     * the permission is requested and the grid stays empty from this call.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_photos, container, false);

        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_interstitial"));

        delete = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        delete.setContentView(R.layout.deletedailog);
        delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come after the dialog's setContentView, because Google_Native looks up its ad frame
        // inside the delete dialog.
        Google_Native(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_native"));
        if (isStoragePermissionGranted()) {
            init();
        }
        setHasOptionsMenu(true);
        // Makes the menu be prepared again, so the items match the selection flag that init has
        // just reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            getActivity().invalidateOptionsMenu();
        }
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {

        // Selection mode in either this fragment or AllVideoFragment shows the actions that work
        // on checked items and hides sort, settings and add-folder; menu_private is visible in
        // both states. Every id looked up here must be in the inflated menu, since findItem
        // returns null for a missing one.
        if (enableSelectionMode || AllVideoFragment.enableSelectionMode) {
            menu.findItem(R.id.menu_hide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
            menu.findItem(R.id.menu_album).setVisible(true);
            menu.findItem(R.id.menu_selectall).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);
            menu.findItem(R.id.menu_sort).setVisible(false);
            menu.findItem(R.id.menu_setting).setVisible(false);
            menu.findItem(R.id.menu_private).setVisible(true);
            menu.findItem(R.id.action_add_folder).setVisible(false);
        } else {
            menu.findItem(R.id.menu_hide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
            menu.findItem(R.id.menu_album).setVisible(false);
            menu.findItem(R.id.menu_selectall).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_sort).setVisible(true);
            menu.findItem(R.id.menu_setting).setVisible(true);
            menu.findItem(R.id.menu_private).setVisible(true);
            menu.findItem(R.id.action_add_folder).setVisible(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * First load only: builds the three-column grid, starts GetImagesAdded and adds the item
     * margin. The margin decoration is added just here because init1 reuses the same RecyclerView.
     */
    public void init()
    {

        isLoading = true;
        enableSelectionMode = false;
        pb_loading = view.findViewById(R.id.pb_loading);

        Utils.getIntegerFromUserDefaults(getActivity(), "param_valid_column");
        grid = view.findViewById(R.id.grid);
        grid.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // A position p spans all three columns when p + 1 is a multiple of 28, for example
        // positions 27 and 55, which are the ad rows from getItemViewType; every other position
        // takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return (position + 1) % 28 == 0 ? 3 : 1;
            }
        });
        grid.setLayoutManager(gridLayoutManager);
        // The load runs in the background and creates the adapter only in onPostExecute, so
        // imageAdapter stays null until the first load finishes.
        getImagesAdded = new GetImagesAdded();
        getImagesAdded.execute();
        grid.addItemDecoration(new MarginDecoration(getActivity(), getResources().getDimensionPixelSize(R.dimen._1sdp)));

    }

    //for Refresh Adapter & gridview
    public void init1()
    {

        // Reload after a change: reuses grid and gridLayoutManager from init, so init must have
        // run first, and isLoading false keeps the progress bar hidden. Any exception, such as one
        // from a layout manager that was never made, is dropped and the old list stays on screen.
        try
        {
            Log.e("TAG", "init1:=== ");
            isLoading = false;
            enableSelectionMode = false;
            pb_loading = view.findViewById(R.id.pb_loading);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    return (position + 1) % 28 == 0 ? 3 : 1;
                }
            });
            grid.setLayoutManager(gridLayoutManager);
            getImagesAdded = new GetImagesAdded();
            getImagesAdded.execute();
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Each of the menu actions here reads the checked paths from imageAdapter, so they need a
     * finished load; an empty selection only shows a toast.
     */
    public void addAlbum()
    {
        ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
        if (mTempArry.size() > 0)
        {
            getAlbumList(mTempArry);
        }
        else
        {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is deleted here; deletePhotoFromMenu asks for confirmation first and starts
     * DeleteAsync only on yes.
     */
    public void deletePhoto()
    {
        ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
        if (mTempArry.size() > 0)
        {
            deletePhotoFromMenu(mTempArry);
        }
        else
        {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the checked paths through another app; no selection leaves the screen unchanged apart
     * from the toast.
     */
    public void SharePhoto()
    {
        ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
        if (mTempArry.size() > 0)
        {
            shareMultiplePhotos(mTempArry);
        }
        else
        {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hiding needs the security-question flag to be true and a PIN string to be stored; otherwise
     * it offers to open SecurityQuestion. WaitForLockTask calls this method again later, so at
     * that point the checked paths are read anew from the adapter.
     */
    public void hidePhoto()
    {

        boolean isSetLock = LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISSECURITYQUESTTIONSET);
        String pswdPin = LoginPreferenceManager.GetStringData(getActivity(), "passwordpin");

        if (isSetLock && pswdPin != null)
        {
            ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
            // The hidden folder is created before the selection is checked, so it exists even when
            // nothing is hidden.
            createImageDir();
            if (mTempArry.size() > 0)
            {
                new HidePhotoTask(mTempArry).execute();
            }
            else
            {
                Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Set your security lock for hide photos !");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Started before SecurityQuestion opens. The task waits until both the
                            // flag and the PIN are stored, then calls hidePhoto again with the
                            // same selection. It runs on the thread pool, so it holds up no other
                            // task while it waits.
                            lockWaitTask = new WaitForLockTask();
                            lockWaitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            Intent intent = new Intent(getActivity(), SecurityQuestion.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * Toggles between all and none using isAllSelected, which only this method changes. Selecting
     * all checks only entries with an image path, so with 60 photos and 2 placeholders
     * MainActivity is told 60 of 62.
     */
    public void selectAll()
    {

        if (isAllSelected == true)
        {
            // Clearing all also leaves selection mode, so the next plain tap opens the photo
            // instead of checking it.
            isAllSelected = false;
            enableSelectionMode = false;
            selectedPositions = new SparseBooleanArray();
            refreshAdapter();
            ((MainActivity) getActivity()).setSelectedPhoto("" + selectedPositions.size(), mList.size());
        }
        else
        {
            isAllSelected = true;
            enableSelectionMode = true;
            // Marks every photo index as checked; the empty placeholder rows stay unchecked.
            selectedPositions = imageAdapter.getSparseAraay();
            ((MainActivity) getActivity()).setSelectedPhoto("" + selectedPositions.size(), mList.size());
            refreshAdapter();
        }
    }

    /**
     * Creates Utills.SDCARD_PATH with any missing parent folders; the method returns nothing
     * whether or not mkdirs succeeded.
     */
    public void createImageDir()
    {

        File dir = new File(Utills.SDCARD_PATH);
        if (!(dir.exists() && dir.isDirectory()))
        {
            try
            {
                dir.mkdirs();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            System.out.println("Directory exist");
        }
    }

    //for Refresh Adapter & gridview
    public void refreshAdapter()
    {
        // Swaps in the shared selection array and rebinds every row, so the check marks match
        // selectedPositions.
        imageAdapter.setSparseArray(selectedPositions);
    }

    //For Share Photos to other Apps
    public void shareMultiplePhotos(ArrayList<String> image_list_)
    {

        // The intent declares image/jpeg for every file whatever its real format. If getUriForFile
        // rejects any path, for example one outside the folders the provider is set up for, the
        // catch drops the whole share with no message.
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            intent.setType("image/jpeg");
            ArrayList<Uri> files = new ArrayList<>();

            for (String path : image_list_)
            {
                Uri uri;
                File f = new File(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    //From API 24 sending FIle on intent ,require custom file provider
                    uri = FileProvider.getUriForFile(
                            getActivity(),
                            getActivity().getPackageName() + ".provider",
                            f);
                }
                else
                {
                    uri = Uri.fromFile(f);
                }
                files.add(uri);

            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(intent);
        }
        catch (Exception ignored)
        {
        }
    }

    //delete image from gallery

    public void deletePhotoFromMenu(ArrayList<String> mTempArry)
    {
        // The dialog is built once in onCreateView and reused; its buttons get new listeners on
        // every call, so yes always deletes the selection passed in this time.
        delete.show();
        tvyes = delete.findViewById(R.id.tvyes);
        tvyes.setOnClickListener(view -> {
            // DeleteAsync gets its own reference to the list, so later changes to the selection do
            // not affect it.
            new DeleteAsync(mTempArry).execute();
            delete.dismiss();
        });
        tvno = delete.findViewById(R.id.tvno);
        tvno.setOnClickListener(view -> delete.dismiss());
    }

    /**
     * Decodes the full file, scales it to 512 pixels wide keeping the aspect ratio, then rotates
     * by degree: a 4000 by 3000 photo becomes 512 by 384 before rotating. Any failure, including a
     * file that cannot be decoded, returns null.
     */
    public Bitmap rotateImage(String imagepath, int degree, ImageView imageView)
    {

        Bitmap scaled = null;
        try
        {
            Matrix m = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(imagepath);

            int newWidth = 512;
            // Multiplying before dividing keeps integer precision; a 3000 by 4000 portrait photo
            // gives 4000 * 512 / 3000 = 682.
            int newHeight = bitmap.getHeight() * newWidth / bitmap.getWidth();
            scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

            m.postRotate(degree);
            return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), m, true);
        }
        catch (Exception e)
        {

        }

        return null;
    }

    /**
     * Binds one grid cell per entry of arrayList, either a photo cell or an ad cell chosen by
     * position, and keeps each photo's check state in booleanArray at the same index as arrayList.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private static final int AD_TYPE = 2;
        public ArrayList<PhotosData> arrayList;
        /**
         * The SparseBooleanArray given by the fragment; get returns false for an index that was
         * never put, so new rows start unchecked.
         */
        SparseBooleanArray booleanArray;
        Activity mContext;
        private final int CONTENT_TYPE = 1;
        private ProgressDialog dialog;

        public ImageAdapter(Activity context, ArrayList<PhotosData> photos, SparseBooleanArray booleanArray)
        {
            this.arrayList = photos;
            this.booleanArray = booleanArray;
            mContext = context;
        }

        /**
         * Takes the caller's array itself, not a copy, so later puts on it by the fragment show on
         * the next bind.
         */
        public void setSparseArray(SparseBooleanArray booleanArray)
        {
            this.booleanArray = booleanArray;
            notifyDataSetChanged();
        }

        /**
         * Builds a fresh array and leaves booleanArray alone; the caller decides when to install
         * it through setSparseArray.
         */
        public SparseBooleanArray getSparseAraay()
        {
            SparseBooleanArray booleanArray = new SparseBooleanArray();
            for (int i = 0; i < arrayList.size(); i++)
            {
                if (arrayList.get(i).getImagepath() != null)
                {
                    booleanArray.put(i, true);
                }
            }
            return booleanArray;
        }

        /**
         * Marks every index in the current array, placeholders included, and returns every path,
         * which is null for a placeholder; the cells are not repainted here.
         */
        public ArrayList<String> getCheckedAllItems()
        {
            ArrayList<String> mTempArry = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++)
            {
                booleanArray.put(i, true);
                mTempArry.add(arrayList.get(i).getImagepath());
            }
            return mTempArry;
        }

        public ArrayList<String> getCheckedItems()
        {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < arrayList.size(); i++)
            {
                if (booleanArray.get(i))
                {
                    mTempArry.add(arrayList.get(i).getImagepath());
                }
            }
            return mTempArry;
        }

        /**
         * Counts from 1, so two checked rows give 3; the tap handlers use
         * getCheckedCountForTextView, which counts from 0.
         */
        public Integer getCheckedcounts()
        {
            Integer checked = 1;
            for (int i = 0; i < arrayList.size(); i++)
            {
                if (booleanArray.get(i))
                {
                    checked++;
                }
            }
            return checked;
        }

        /**
         * Walks the whole list each time; a result of 0 is what makes the tap handlers leave
         * selection mode.
         */
        public Integer getCheckedCountForTextView()
        {
            Integer checked = 0;
            for (int i = 0; i < arrayList.size(); i++)
            {
                if (booleanArray.get(i))
                {
                    checked++;
                }
            }
            return checked;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Type 2 (TYPE_AD) is used for every 28th position and gets the native ad layout.
            // All other positions get type 1 (TYPE_PHOTO), which onBindViewHolder binds as a photo
            // through CONTENT_TYPE, which is also 1. AD_TYPE, also 2, binds the ad.
            return ((position + 1) % 28 == 0 && (position + 1) != 1) ? TYPE_AD : TYPE_PHOTO;
        }

        /**
         * Any view type other than TYPE_AD gets a photo cell.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {

            switch (viewType)
            {
                case TYPE_AD:
                    return new AdViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_layout_native, parent, false));
                default:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo, parent, false));
            }
        }

        /**
         * Photo cells are fully reset on each bind (check state, image and both listeners) because
         * RecyclerView reuses cells for other positions; ad cells start a new native ad request on
         * every bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i)
        {
            switch (holder.getItemViewType())
            {
                case CONTENT_TYPE:

                    // prefs and dialog are fields replaced on every photo bind; the tap listener
                    // reads them when tapped, so it uses whatever the latest bind stored.
                    prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                    dialog = new ProgressDialog(mContext);
                    dialog.setMessage("Show Ads...");

                    final ViewHolder photoHolder = (ViewHolder) holder;

                    try
                    {

                        // Checked cells show the check icon, the overlay and a semi-transparent
                        // dark background; unchecked cells clear all three, so a reused cell never
                        // keeps another row's check state.
                        if (booleanArray.get(i))
                        {
                            photoHolder.mCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                            photoHolder.remberMe.setVisibility(View.VISIBLE);
                            photoHolder.picture.setBackgroundColor(Color.parseColor("#55000000"));
                        }
                        else
                        {
                            photoHolder.mCheckBox.setBackgroundResource(0);
                            photoHolder.remberMe.setVisibility(View.GONE);
                            photoHolder.picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }

                        Log.v("Image_T____", "" + arrayList.get(i).getImagepath());

                        String path = arrayList.get(i).getImagepath();
                        // Placeholders and empty paths start no image load.
                        if (path != null && !path.equals(""))
                        {

                            // Four cases come from the stored rotation and the brightness setting.
                            // Rotation 0 with brightness 0 loads plainly, a rotation with
                            // brightness 0 goes through rotateImage, and rotation 0 with
                            // brightness 1 applies the brightness filter at 0.1. Anything else,
                            // such as rotation 90 with brightness 1, is rotated without the
                            // filter.
                            if (arrayList.get(i).getRotate() == 0 && Utils.getBrightness(getActivity(), "param_valid_brightness") == 0)
                            {
                                Glide.with(mContext).load("file://" + path).into(photoHolder.ivPhoto);
                            }
                            else if (arrayList.get(i).getRotate() != 0 && Utils.getBrightness(getActivity(), "param_valid_brightness") == 0)
                            {
                                Glide.with(mContext).load("file://" + path)
                                        .asBitmap().into(new BitmapImageViewTarget(photoHolder.ivPhoto)
                                {
                                    @Override
                                    protected void setResource(Bitmap resource)
                                    {
                                        // The bitmap Glide decoded is replaced: rotateImage
                                        // decodes the file again at 512 pixels wide on the main
                                        // thread, where Glide delivers resources, and a null
                                        // result leaves the cell without an image.
                                        super.setResource(rotateImage(ImageAdapter.this.arrayList.get(i).getImagepath(), ImageAdapter.this.arrayList.get(i).getRotate(), photoHolder.ivPhoto));
                                    }
                                });
                            }
                            else if (arrayList.get(i).getRotate() == 0 && Utils.getBrightness(getActivity(), "param_valid_brightness") == 1)
                            {
                                Glide.with(mContext)
                                        .load("file://" + path)
                                        .bitmapTransform(new BrightnessFilterTransformation(mContext, 0.1f))
                                        .into(photoHolder.ivPhoto);
                            }
                            else
                            {
                                Glide.with(mContext).load("file://" + path).asBitmap()
                                        .into(new BitmapImageViewTarget(photoHolder.ivPhoto)
                                {
                                    @Override
                                    protected void setResource(Bitmap resource)
                                    {
                                        super.setResource(rotateImage(ImageAdapter.this.arrayList.get(i).getImagepath(), ImageAdapter.this.arrayList.get(i).getRotate(), photoHolder.ivPhoto));
                                    }
                                });
                            }
                        }

                        //click image
                        photoHolder.lay_rel.setOnClickListener(view ->
                        {
                            // In selection mode a tap flips this index in booleanArray, repaints
                            // only this cell and sends the new count to MainActivity. The handlers
                            // cast the host to MainActivity, so the fragment must be hosted there.
                            if (enableSelectionMode)
                            {

                                boolean isSelect = booleanArray.get(i);
                                ImageButton rememberMeCheckBox = view.findViewById(R.id.rememberMeCheckBox);
                                ImageView picture = view.findViewById(R.id.picture);

                                SquareImageView rememberMe = view.findViewById(R.id.rememberMetransfrant);
                                if (isSelect == true)
                                {
                                    rememberMeCheckBox.setBackgroundResource(0);
                                    rememberMe.setVisibility(View.INVISIBLE);
                                    picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }
                                if (isSelect == false)
                                {

                                    rememberMeCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                                    rememberMe.setVisibility(View.VISIBLE);
                                    picture.setBackgroundColor(Color.parseColor("#55000000"));
                                }
                                booleanArray.put(i, !isSelect);

                                int check = getCheckedCountForTextView();
                                ((MainActivity) getActivity()).setSelectedPhoto("" + check, mList.size());
                                // Clearing the last check leaves selection mode and rebuilds the
                                // menu.
                                if (check == 0)
                                {
                                    enableSelectionMode = false;
                                    getActivity().invalidateOptionsMenu();
                                }
                            }
                            else
                            {

                                // Outside selection mode a tap opens ImageSlidingActivity at this
                                // list index with request code 49, after handing it imagesPaths.
                                Intent intent = new Intent(getActivity(), ImageSlidingActivity.class);
                                Log.e("position", "" + i);
                                intent.putExtra("position", i);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                ImageSlidingActivity.setArray(imagesPaths);

                                // KEY_CLICK_COUNT lives in the activity's private preferences, so
                                // it persists between launches. A stored count of 0, 3, 6 and so
                                // on shows the progress dialog, waits 1000 ms, opens the photo and
                                // shows the interstitial if one has loaded. Counts 1, 2, 4 and 5
                                // open the photo at once, and the new count is saved before the
                                // delayed action runs.
                                int count = prefs.getInt(Constant.KEY_CLICK_COUNT, 0);
                                // Show Interstitial Ads
                                if (count % 3 == 0)
                                {
                                    dialog.show();
                                    new Handler().postDelayed(() ->
                                    {
                                        getActivity().startActivityForResult(intent, 49);

                                        showAdmobInterstitial(); //show ads here

                                        dialog.dismiss();
                                    }, 1000);

                                }
                                else
                                {
                                    getActivity().startActivityForResult(intent, 49);
                                }

                                count++;
                                prefs.edit().putInt(Constant.KEY_CLICK_COUNT, count).apply();
                            }
                        });

                        // A long press always turns on selection mode and tells MainActivity to
                        // switch its action bar, then toggles this row as a tap does, except that
                        // the overlay's visibility is left as it was.
                        photoHolder.lay_rel.setOnLongClickListener(view ->
                        {

                            enableSelectionMode = true;
                            if (enableSelectionMode)
                            {
                                ((MainActivity) getActivity()).changeActionbar();
                                boolean isSelect = booleanArray.get(i);
                                ImageButton rememberMeCheckBox = view.findViewById(R.id.rememberMeCheckBox);
                                ImageView picture = view.findViewById(R.id.picture);

                                if (isSelect == true)
                                {
                                    rememberMeCheckBox.setBackgroundResource(0);
                                    picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }
                                if (isSelect == false)
                                {

                                    rememberMeCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                                    picture.setBackgroundColor(Color.parseColor("#55000000"));
                                }
                                booleanArray.put(i, !isSelect);

                                int check = getCheckedCountForTextView();
                                Log.e("----checked", "" + check);
                                ((MainActivity) getActivity()).setSelectedPhoto("" + check, arrayList.size());
                                if (check == 0)
                                {
                                    enableSelectionMode = false;
                                    getActivity().invalidateOptionsMenu();
                                }
                            }
                            // Returning true consumes the long press, so no tap is delivered after
                            // it.
                            return true;
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                // The shimmer shows until a native ad fills the frame; binding the same ad row
                // again sends another ad request.
                case AD_TYPE:
                    AdViewItemHolder adViewItemHolder = (AdViewItemHolder) holder;
                    adViewItemHolder.shimmerLayout.setVisibility(View.VISIBLE);
                    adViewItemHolder.GoogleNativeload(Google_ID.get_GOOGLE_AD_ID(mContext, "second_a_native"));
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount()
        {
            // Counts placeholders too, so the ad rows are part of the item count and positions
            // match list indexes.
            return arrayList.size();
        }

        /**
         * Holds a photo cell's views; lay_rel is the card that receives taps and long presses.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView ivPhoto, picture;
            public ImageButton mCheckBox;
            CardView lay_rel;
            SquareImageView remberMe;

            public ViewHolder(View itemView)
            {
                super(itemView);

                ivPhoto = itemView.findViewById(R.id.ivPhoto);
                mCheckBox = itemView.findViewById(R.id.rememberMeCheckBox);
                picture = itemView.findViewById(R.id.picture);
                remberMe = itemView.findViewById(R.id.rememberMetransfrant);
                lay_rel = itemView.findViewById(R.id.lay_rel);
            }
        }

        /**
         * Holds an ad cell's views: frameLayout receives the inflated ad, frame is made visible
         * and the shimmer hidden once an ad arrives.
         */
        public class AdViewItemHolder extends RecyclerView.ViewHolder
        {

            FrameLayout frameLayout;
            ShimmerLayout shimmerLayout;
            RelativeLayout frame;

            AdViewItemHolder(@NonNull View itemView)
            {
                super(itemView);

                frameLayout = itemView.findViewById(R.id.google_native_lay1);
                frame = itemView.findViewById(R.id.ads_native);
                shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
            }

            /**
             * Requests one native ad for this cell. A failure with the second_a_native id retries
             * once with the second_native id, and a failure with any other id is not retried, so
             * the shimmer keeps showing.
             */
            private void GoogleNativeload(String google_native_id)
            {
                AdLoader adLoader = new AdLoader.Builder(activity, google_native_id)
                        .forNativeAd(nativeAd ->
                        {
                            // show the native ad
                            // inflate the layout and show all assets
                            NativeAdView adView = (NativeAdView) mContext.getLayoutInflater().inflate(R.layout.google_ad_unified, null);
                            frame.setVisibility(View.VISIBLE);
                            shimmerLayout.setVisibility(View.GONE);
                            new Google_Native_View().populateNativeAdView(nativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        })
                        .withAdListener(new AdListener()
                        {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError)
                            {
                                super.onAdFailedToLoad(loadAdError);
                                if (google_native_id.matches(Google_ID.get_GOOGLE_AD_ID(mContext, "second_a_native")))
                                {
                                    GoogleNativeload(Google_ID.get_GOOGLE_AD_ID(mContext, "second_native"));
                                }
                            }
                        }).withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().build())
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Moves or copies each selected file into imageMovePath off the main thread, then refreshes
     * the gallery and reloads the grid. execute must get four objects in this order: the path
     * list, an album path, a Boolean that is true for move, and the album name used in the toast.
     */
    public class MoveImageTask extends AsyncTask<Object, Void, String>
    {

        String albumname;
        boolean ismove;
        ArrayList<String> mtemp;
        String newpath;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                loading = new ProgressDialog(activity);
                loading.setMessage("Move photos... ");
                loading.setCancelable(false);
                loading.show();
            }
            catch (Exception e)
            {

            }
        }

        @Override
        protected String doInBackground(Object... objects)
        {
            mtemp = (ArrayList<String>) objects[0];
            newpath = (String) objects[1];
            ismove = (Boolean) objects[2];
            albumname = (String) objects[3];

            for (int i = 0; i < mtemp.size(); i++)
            {
                File file = new File(mtemp.get(i));
                // The target comes from the field imageMovePath, which the album dialogs set. The
                // albumPath passed in objects[1] is overwritten here. A photo of the same name
                // already in the album stays; this one gets a number.
                newpath = imageMovePath + "/" + file.getName();
                // When the photo already lies in the target folder, target is the file itself:
                // movefile then does nothing, and copyFile returns false, so no MediaStore row or
                // list entry is added.
                File target = new File(newpath).equals(file) ? file : Utills.getFreeFile(imageMovePath + "/", file.getName());
                if (ismove)
                {
                    // movefile updates the MediaStore rows and the stored list entry by itself.
                    movefile(file, target, "", 0);
                }
                else
                {
                    boolean copied;
                    try
                    {
                        copied = copyFile(file, target);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        copied = false;
                    }
                    // Only a finished copy gets a MediaStore row and a stored list entry; a copy
                    // that threw registers nothing.
                    if (copied)
                    {
                        //add media store entry for the copied file
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, target.getPath());
                        // DATE_TAKEN uses the copy's lastModified, which is the time the copy was
                        // written.
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, target.lastModified());
                        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Uri mediaUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            mediaUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", target);
                        }
                        else
                        {
                            mediaUri = Uri.fromFile(target);
                        }
                        activity.getContentResolver().notifyChange(mediaUri, null);
                        // Adds a stored list entry for the copy and carries over the rotation
                        // stored for the source path.
                        copyFilePreference(target.getPath(), file.getPath());
                    }
                }
            }
            return null;
        }

        /**
         * Refreshes the media scan, rebuilds the menu and calls init1, which reloads the grid and
         * ends selection mode.
         */
        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                if (loading.isShowing())
                {
                    loading.dismiss();
                }
            }
            catch (Exception e)
            {

            }
            refreshGallery();
            activity.invalidateOptionsMenu();
            init1();
            if (ismove)
            {
                Toast.makeText(activity, "Photos moved to " + albumname, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(activity, "Photos Copied to " + albumname, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds imagesPaths from the JSON list in preferences. The stored sort mode picks the
     * order: 0/1 by name, 4/5 by added date, anything else by created date.
     */
    public class GetImagesAdded extends AsyncTask<Void, Void, Void>
    {

        public GetImagesAdded()
        {

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {

                if (isLoading == true)
                {
                    pb_loading.setVisibility(View.VISIBLE);
                }

            }
            catch (Exception e)
            {

            }
        }

        /**
         * Each branch copies every parsed entry into a new PhotosData whose date fields hold
         * display text, so imagesPaths has formatted dates while the stored JSON keeps the raw
         * numbers. With no stored JSON, imagesPaths stays empty.
         */
        @Override
        protected Void doInBackground(Void... voids)
        {

            imagesPaths = new ArrayList<>();

            if (Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") == 0 || Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") == 1)
            {
                ArrayList<PhotosData> mTempArrayList = new ArrayList<>();
                if (PrefUtils.getImageList(activity).equals(""))
                {
                    mTempArrayList = new ArrayList<>();
                }
                else
                {
                    // In the stored list createddate is in milliseconds and addeddate in seconds;
                    // this branch formats createddate directly and addeddate through getAddedDate,
                    // which multiplies by 1000.
                    mTempArrayList = gson.fromJson(PrefUtils.getImageList(activity), type);

                    if (mTempArrayList.size() > 0)
                    {

                        //name wise sorting in a/Z and Z/a
                        if (Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") == 0)
                        {
                            // Mode 0 sorts names A to Z and mode 1 Z to A, both ignoring case.
                            Collections.sort(mTempArrayList, (photosData, t1) -> photosData.getImageName().compareToIgnoreCase(t1.getImageName()));
                        }
                        else
                        {
                            Collections.sort(mTempArrayList, (photosData, t1) -> t1.getImageName().compareToIgnoreCase(photosData.getImageName()));
                        }

                        for (int i = 0; i < mTempArrayList.size(); i++)
                        {

                            int year;
                            int month;
                            int day;
                            int hour;
                            int minute;
                            int second;

                            Calendar cal = Calendar.getInstance();
                            // An empty created date shows the current time in the formatted text.
                            if (mTempArrayList.get(i).getCreateddate().equals(""))
                            {
                                cal.setTimeInMillis(System.currentTimeMillis());
                            }
                            else
                            {
                                cal.setTimeInMillis(Long.parseLong(mTempArrayList.get(i).getCreateddate()));
                            }
                            year = cal.get(Calendar.YEAR);
                            month = cal.get(Calendar.MONTH) + 1;
                            day = cal.get(Calendar.DAY_OF_MONTH);
                            hour = cal.get(Calendar.HOUR_OF_DAY);
                            minute = cal.get(Calendar.MINUTE);
                            second = cal.get(Calendar.SECOND);
                            // Produces the day, the month name and the year, then hour, minute and
                            // second without zero padding, so hour 14, minute 7 and second 9
                            // become "14 :7 :9".
                            String date = day + " " + PhotosFragment.this.month[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArrayList.get(i).getImagepath());
                            photosData.setImageName(mTempArrayList.get(i).getImageName());
                            photosData.setCreateddate(date);
                            photosData.setAddeddate(getAddedDate(mTempArrayList.get(i).getAddeddate()));
                            photosData.setAlbumname(mTempArrayList.get(i).getAlbumname());
                            photosData.setAlbumid(mTempArrayList.get(i).getAlbumid());
                            photosData.setAlbumtype(mTempArrayList.get(i).getAlbumtype());
                            photosData.setResolution(mTempArrayList.get(i).getResolution());
                            photosData.setRotate(mTempArrayList.get(i).getRotate());
                            // Every loaded entry gets TYPE_AD in viewType; the adapter picks each
                            // row's type from its position alone.
                            photosData.setViewType(TYPE_AD);
                            imagesPaths.add(photosData);
                        }
                    }
                }
            }

            //date wise sorting
            else if (Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") == 4 || Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") == 5)
            {
                ArrayList<PhotosData> mTempArrayList = new ArrayList<>();
                if (PrefUtils.getImageList(activity).equals(""))
                {
                    mTempArrayList = new ArrayList<>();
                }
                else
                {
                    mTempArrayList = gson.fromJson(PrefUtils.getImageList(activity), type);

                    if (mTempArrayList != null && mTempArrayList.size() > 0)
                    {
                        // Added dates are compared as text, which matches numeric order only when
                        // the values have the same number of digits.
                        if (Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") == 4)
                        {
                            // Mode 4 is newest first. A comparison that throws, for example on a
                            // null date, counts as equal. If the sort throws
                            // IllegalArgumentException, the list keeps whatever order it reached.
                            try
                            {
                                Collections.sort(mTempArrayList, (photosData, t1) ->
                                {
                                    try
                                    {
                                        return t1.getAddeddate().compareTo(photosData.getAddeddate());
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                    return 0;
                                });
                            }
                            catch (IllegalArgumentException e)
                            {

                            }
                        }
                        else
                        {
                            // Mode 5 is oldest first by addeddate, with no exception guard.
                            Collections.sort(mTempArrayList, (photosData, t1) -> photosData.getAddeddate().compareTo(t1.getAddeddate()));
                        }

                        for (int i = 0; i < mTempArrayList.size(); i++)
                        {
                            Log.e("created date", "" + mTempArrayList.get(i).getCreateddate());

                            int year;
                            int month;
                            int day;
                            int hour;
                            int minute;
                            int second;
                            Calendar cal = Calendar.getInstance();
                            // Added dates here are seconds, so they are multiplied by 1000; a null
                            // or non-numeric value leaves the calendar at the current time because
                            // the exception is swallowed.
                            try
                            {
                                if (mTempArrayList.get(i).getAddeddate().equals(""))
                                {
                                    cal.setTimeInMillis(System.currentTimeMillis());
                                }
                                else
                                {
                                    cal.setTimeInMillis(Long.parseLong(mTempArrayList.get(i).getAddeddate()) * 1000);
                                }
                            }
                            catch (Exception e)
                            {
                            }

                            year = cal.get(Calendar.YEAR);
                            month = cal.get(Calendar.MONTH) + 1;
                            day = cal.get(Calendar.DAY_OF_MONTH);
                            hour = cal.get(Calendar.HOUR_OF_DAY);
                            minute = cal.get(Calendar.MINUTE);
                            second = cal.get(Calendar.SECOND);
                            String date = day + " " + PhotosFragment.this.month[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArrayList.get(i).getImagepath());
                            photosData.setImageName(mTempArrayList.get(i).getImageName());
                            // createddate goes through getAddedDateSort because it is in
                            // milliseconds, while the text built above from addeddate goes into
                            // addeddate.
                            photosData.setCreateddate(getAddedDateSort(mTempArrayList.get(i).getCreateddate()));
                            photosData.setAddeddate(date);
                            photosData.setAlbumname(mTempArrayList.get(i).getAlbumname());
                            photosData.setAlbumid(mTempArrayList.get(i).getAlbumid());
                            photosData.setAlbumtype(mTempArrayList.get(i).getAlbumtype());
                            photosData.setResolution(mTempArrayList.get(i).getResolution());
                            photosData.setRotate(mTempArrayList.get(i).getRotate());
                            photosData.setViewType(TYPE_AD);
                            imagesPaths.add(photosData);
                        }
                    }
                }
            }

            // created date wise sorting
            else
            {
                ArrayList<PhotosData> mTempArrayList = new ArrayList<>();
                if (PrefUtils.getImageList(activity).equals(""))
                {
                    mTempArrayList = new ArrayList<>();
                }
                else
                {

                    mTempArrayList = gson.fromJson(PrefUtils.getImageList(activity), type);
                    // Any stored mode other than 0, 1, 4 and 5 lands in this branch, including 2
                    // and 3.
                    if (mTempArrayList.size() > 0)
                    {
                        // Mode 3 sorts by createddate ascending; mode 2 and any other mode newest
                        // first.
                        if (Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") != 4)
                        {
                            Collections.sort(mTempArrayList, new Comparator<PhotosData>()
                            {
                                @Override
                                public int compare(PhotosData photosData, PhotosData t1)
                                {
                                    // The mode is read from preferences on every comparison, not
                                    // once per sort.
                                    return Utils.getSorrtFromUserDefaults(activity, "param_valid_sort") == 3 ? photosData.getCreateddate().compareTo(t1.getCreateddate()) : t1.getCreateddate().compareTo(photosData.getCreateddate());
                                }
                            });
                        }

                        for (int i = 0; i < mTempArrayList.size(); i++)
                        {

                            int year;
                            int month;
                            int day;
                            int hour;
                            int minute;
                            int second;

                            Calendar cal = Calendar.getInstance();
                            if (mTempArrayList.get(i).getCreateddate().equals(""))
                            {
                                cal.setTimeInMillis(System.currentTimeMillis());
                            }
                            else
                            {
                                cal.setTimeInMillis(Long.parseLong(mTempArrayList.get(i).getCreateddate()));
                            }
                            year = cal.get(Calendar.YEAR);
                            month = cal.get(Calendar.MONTH) + 1;
                            day = cal.get(Calendar.DAY_OF_MONTH);
                            hour = cal.get(Calendar.HOUR_OF_DAY);
                            minute = cal.get(Calendar.MINUTE);
                            second = cal.get(Calendar.SECOND);
                            String date = day + " " + PhotosFragment.this.month[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArrayList.get(i).getImagepath());
                            photosData.setImageName(mTempArrayList.get(i).getImageName());
                            photosData.setCreateddate(date);
                            photosData.setAddeddate(getAddedDate(mTempArrayList.get(i).getAddeddate()));
                            photosData.setAlbumname(mTempArrayList.get(i).getAlbumname());
                            photosData.setAlbumid(mTempArrayList.get(i).getAlbumid());
                            photosData.setAlbumtype(mTempArrayList.get(i).getAlbumtype());
                            photosData.setResolution(mTempArrayList.get(i).getResolution());
                            photosData.setRotate(mTempArrayList.get(i).getRotate());
                            photosData.setViewType(TYPE_AD);
                            imagesPaths.add(photosData);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the main thread once the list is built: it hides the first-load progress bar,
         * resets the selection, inserts the ad placeholders and installs a new adapter on the
         * grid.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            if (isLoading == true)
            {
                pb_loading.setVisibility(View.GONE);
            }

            // A fresh selection array for each load, so no index from the old list stays checked.
            selectedPositions = new SparseBooleanArray();

            // insert an empty placeholder entry at every 28th position, where the ad rows are
            for (int i = 0; i < PhotosFragment.this.imagesPaths.size(); i++)
            {
                // Index 27 gets an empty PhotosData, which shifts the later entries. Because the
                // list grows during the loop, the next insert happens at index 55, and so on.
                if ((i + 1) % 28 == 0 && (i + 1) != 1)
                {
                    imagesPaths.add(i, new PhotosData());
                }
            }
            // mList aliases imagesPaths, and the adapter holds this same list as arrayList.
            mList = imagesPaths;
            imageAdapter = new ImageAdapter(activity, imagesPaths, selectedPositions);
            grid.setAdapter(imageAdapter);
        }
    }

    /**
     * Formats a milliseconds timestamp like the loaders do. Null, empty or non-numeric input shows
     * the current time.
     */
    public String getAddedDateSort(String millis)
    {

        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;

        Calendar cal = Calendar.getInstance();

        try
        {
            if (millis != null && !millis.equals(""))
            {
                cal.setTimeInMillis(Long.parseLong(millis));
            }
            else
            {
                cal.setTimeInMillis(System.currentTimeMillis());
            }
        }
        catch (NumberFormatException e)
        {
            cal.setTimeInMillis(System.currentTimeMillis());
        }

        catch (NullPointerException ex)
        {
            cal.setTimeInMillis(System.currentTimeMillis());
        }
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
        return day + " " + this.month[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
    }

    /**
     * Treats its input as seconds since the epoch and formats it like getAddedDateSort; 60 becomes
     * 60000 ms. A null, empty or non-numeric value makes parseLong throw NumberFormatException,
     * and the current time is shown instead.
     */
    public String getAddedDate(String seconds)
    {

        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;

        Calendar cal = Calendar.getInstance();
        try
        {
            cal.setTimeInMillis(Long.parseLong(seconds) * 1000);
        }
        catch (NumberFormatException e)
        {
            cal.setTimeInMillis(System.currentTimeMillis());
        }
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
        return day + " " + this.month[month - 1] + " " + year + " " + hour + " :" + minute + " :" + second;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: rotate-90 gives 90, rotate-180 gives 180
     * and rotate-270 gives 270. Every other tag, mirrored ones included, and any error reading the
     * file give 0.
     */
    public int getCameraPhotoOrientation(Context context, String imageUri)
    {
        int rotate = 0;

        try
        {
            File imageFile = new File(imageUri);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Moves each selected photo into the hidden folder in the background, removes its MediaStore
     * row and moves its record from the stored image list to the stored hidden list. Both lists
     * are parsed once at the start and written back after each photo, so photos finished before a
     * failure stay recorded.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void>
    {

        ArrayList<String> mTempArry;

        public HidePhotoTask(ArrayList<String> mTempArry)
        {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Hide photos... ");
                loading.setCancelable(false);
                loading.show();

            }
            catch (Exception e)
            {

            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Any exception outside the per-photo handlers ends the loop silently, and
            // onPostExecute still runs.
            try
            {
                int max = mTempArry.size();

                ArrayList<PhotosData> mTempImagepathPreferences = new ArrayList<>();
                if (!PrefUtils.getImageList(getActivity()).equals(""))
                {
                    mTempImagepathPreferences = gson.fromJson(PrefUtils.getImageList(getActivity()), type);
                }

                Type hiddenListType = new TypeToken<List<HidePhoto>>()
                {
                }.getType();
                ArrayList<HidePhoto> mTempHidePhotoPrefernces = new ArrayList<>();
                if (!PrefUtils.getHiddenPhoto(getActivity()).equals(""))
                {
                    mTempHidePhotoPrefernces = gson.fromJson(PrefUtils.getHiddenPhoto(getActivity()), hiddenListType);
                }

                int mProgress = 0;
                for (int i = 0; i < mTempArry.size(); i++)
                {

                    Log.e("old path", "" + mTempArry.get(i));

                    File f = new File(mTempArry.get(i));

                    // No separator is inserted between Utills.SDCARD_PATH and the file name. A
                    // name already hidden from another folder gets a number, so neither is lost.
                    File hiddenFile = Utills.getFreeFile(Utills.SDCARD_PATH, f.getName());
                    Log.e("new path", "" + hiddenFile.getPath());
                    // A rename only works on the same volume. Otherwise the file is copied and the
                    // source deleted; when the copy throws, the photo stays where it is.
                    if (!f.renameTo(hiddenFile))
                    {
                        //rename failed, copy the file and delete the original
                        try
                        {
                            PhotosFragment.this.copyFile(f, hiddenFile);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            continue;
                        }
                        // On the copy path the order is: copy, remove the MediaStore row, record
                        // the move, and delete the source last, so the photo is never in neither
                        // place.
                        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{f.getPath()});

                        PhotosData probe = new PhotosData();
                        probe.setImagepath(mTempArry.get(i));
                        // The probe carries only the path; a photo missing from the stored list is
                        // still moved but gets no hidden record.
                        if (mTempImagepathPreferences.contains(probe))
                        {
                            if (mTempImagepathPreferences.indexOf(probe) != -1)
                            {
                                int index = mTempImagepathPreferences.indexOf(probe);
                                HidePhoto hiddenPhoto = new HidePhoto();
                                // The hidden record keeps f's path, which is the original
                                // location, and the name of the hidden file under Utills.SDCARD_PATH.
                                hiddenPhoto.setImagepath(f.getPath());
                                hiddenPhoto.setImagenamae(hiddenFile.getName());
                                hiddenPhoto.setDuration(mTempImagepathPreferences.get(index).getDuration());
                                hiddenPhoto.setType(mTempImagepathPreferences.get(index).getAlbumtype());
                                hiddenPhoto.setRotate(mTempImagepathPreferences.get(index).getRotate());
                                hiddenPhoto.setAddeddate(mTempImagepathPreferences.get(index).getAddeddate());
                                hiddenPhoto.setCreateddate(mTempImagepathPreferences.get(index).getCreateddate());
                                hiddenPhoto.setDurationmilisecond(String.valueOf(mTempImagepathPreferences.get(index).getDurationmilisecond()));
                                hiddenPhoto.setAlbumid(mTempImagepathPreferences.get(index).getAlbumid());
                                hiddenPhoto.setAlbumname(mTempImagepathPreferences.get(index).getAlbumname());
                                hiddenPhoto.setResolution(mTempImagepathPreferences.get(index).getResolution());
                                mTempHidePhotoPrefernces.add(hiddenPhoto);
                                PrefUtils.setHiddenPhoto(getActivity(), gson.toJson(mTempHidePhotoPrefernces));

                                mTempImagepathPreferences.remove(index);
                            }
                            PrefUtils.setImageList(getActivity(), gson.toJson(mTempImagepathPreferences));

                        }
                        f.delete();
                    }
                    else
                    {
                        // After a rename the MediaStore row and records are updated inside their
                        // own catch, so a failure there still counts the photo as hidden.
                        try
                        {
                            PhotosFragment.this.getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{f.getPath()});
                            PhotosData probe = new PhotosData();
                            probe.setImagepath(mTempArry.get(i));
                            if (mTempImagepathPreferences.contains(probe))
                            {
                                if (mTempImagepathPreferences.indexOf(probe) != -1)
                                {
                                    int index = mTempImagepathPreferences.indexOf(probe);
                                    HidePhoto hiddenPhoto = new HidePhoto();
                                    hiddenPhoto.setImagepath(f.getPath());
                                    hiddenPhoto.setImagenamae(hiddenFile.getName());
                                    hiddenPhoto.setDuration(mTempImagepathPreferences.get(index).getDuration());
                                    hiddenPhoto.setType(mTempImagepathPreferences.get(index).getAlbumtype());
                                    hiddenPhoto.setRotate(mTempImagepathPreferences.get(index).getRotate());
                                    hiddenPhoto.setAddeddate(mTempImagepathPreferences.get(index).getAddeddate());
                                    hiddenPhoto.setCreateddate(mTempImagepathPreferences.get(index).getCreateddate());
                                    hiddenPhoto.setDurationmilisecond(String.valueOf(mTempImagepathPreferences.get(index).getDurationmilisecond()));
                                    hiddenPhoto.setAlbumid(mTempImagepathPreferences.get(index).getAlbumid());
                                    hiddenPhoto.setAlbumname(mTempImagepathPreferences.get(index).getAlbumname());
                                    hiddenPhoto.setResolution(mTempImagepathPreferences.get(index).getResolution());
                                    mTempHidePhotoPrefernces.add(hiddenPhoto);
                                    PrefUtils.setHiddenPhoto(getActivity(), PhotosFragment.this.gson.toJson(mTempHidePhotoPrefernces));

                                    mTempImagepathPreferences.remove(index);
                                }
                                PrefUtils.setImageList(PhotosFragment.this.getActivity(), gson.toJson(mTempImagepathPreferences));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Progress is published only on the rename path: with three photos all
                        // renamed, the dialog shows 1/3, 2/3 and 3/3.
                        mProgress++;
                        publishProgress(mProgress + "/" + max);
                    }
                }

                // One scan of the external storage root follows the loop instead of one scan per
                // file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                    getActivity().sendBroadcast(mediaScanIntent);
                }
                else
                {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }

            }
            catch (Exception e)
            {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);
            // Puts the count from doInBackground, such as "2/5", in front of the message.
            loading.setMessage(values[0] + "  Hide Photos... ");
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Sets the shared Utills.isHidePhots flag whatever happened to each photo.
            Utills.isHidePhots = true;
            try
            {
                if (loading.isShowing())
                {
                    loading.dismiss();
                }
            }
            catch (Exception e)
            {

            }
            getActivity().invalidateOptionsMenu();
            init1();
        }
    }

    /**
     * Asks the media scanner to scan the external storage root on Android 4.4 and later, and sends
     * a media-mounted broadcast on older versions.
     */
    public void refreshGallery()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            getActivity().sendBroadcast(mediaScanIntent);
        }
        else
        {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Adds a stored list entry for a newly copied file. It queries MediaStore for rows with the
     * new path and builds an entry from each row with album type 0 and an empty resolution. It
     * appends the entry only when the stored list has one for the old path, whose rotation it
     * copies. With no matching row or an empty stored list, preferences are left untouched.
     */
    public void copyFilePreference(String newPath, String oldpath)
    {

        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION}, MediaStore.Images.Media.DATA + "=?", new String[]{newPath}, null);

        if (cursor != null)
        {
            int ALBUM_COLUMN = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int ALBUM_COLUMN_ID = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            String dateTaken;
            String dateModified;
            String imagepath_;
            String imagename_;

            ArrayList<PhotosData> mTempPreferenceArray = null;
            for (int a = 0; a < cursor.getCount(); a++)
            {
                cursor.moveToPosition(a);
                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                dateModified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                imagename_ = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imagepath_ = cursor.getString(columnIndex);

                try
                {
                    PhotosData model = new PhotosData();
                    model.setImagepath(imagepath_);
                    model.setImageName(imagename_);
                    model.setCreateddate(dateTaken);
                    model.setAddeddate(dateModified);
                    model.setAlbumname(cursor.getString(ALBUM_COLUMN));
                    model.setAlbumid(cursor.getString(ALBUM_COLUMN_ID));
                    model.setAlbumtype("0");
                    model.setResolution("");

                    if (PrefUtils.getImageList(getActivity()).equals(""))
                    {
                        continue;
                    }
                    // The stored list is parsed from preferences again for each cursor row.
                    mTempPreferenceArray = gson.fromJson(PrefUtils.getImageList(getActivity()), type);

                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(oldpath);
                    if (mTempPreferenceArray.contains(photosData))
                    {

                        if (mTempPreferenceArray.indexOf(photosData) != -1)
                        {

                            int index = mTempPreferenceArray.indexOf(photosData);

                            model.setRotate(mTempPreferenceArray.get(index).getRotate());

                            // Appended at the end, so the copy follows the existing entries in the
                            // stored list.
                            mTempPreferenceArray.add(model);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            cursor.close();
            if (mTempPreferenceArray != null)
            {
                PrefUtils.setImageList(getActivity(), gson.toJson(mTempPreferenceArray));
            }
        }
    }

    //copy files
    public boolean copyFile(File sourceFile, File destFile) throws IOException
    {
        // Copies in 1024-byte chunks until read returns -1: a 2500-byte file takes reads of 1024,
        // 1024 and 452. The destination is created or overwritten, and copying a file onto its own
        // path returns false without opening either file.
        if (sourceFile.getAbsolutePath().equals(destFile.getAbsolutePath()))
            return false;

        FileInputStream fileInputStream = new FileInputStream(sourceFile);
        FileOutputStream fileOutputStream = new FileOutputStream(destFile);
        byte[] buffer = new byte[1024];
        while (true)
        {
            int read = fileInputStream.read(buffer);
            if (read <= 0)
            {
                fileInputStream.close();
                fileOutputStream.close();
                return true;
            }
            fileOutputStream.write(buffer, 0, read);
        }
    }

    /**
     * Opens a list of albums from DataClass to choose a target for the selection. Picking an album
     * passes the selection and the index to ShowAlertOption and closes this dialog. The add-album
     * link opens addAlbimDialogue on top while this one stays open.
     */
    public void getAlbumList(final ArrayList<String> mTempArry)
    {
        albumDatas = new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(getActivity());
        //Creating a view to get the dialog box
        final View confirmDialog = li.inflate(R.layout.lout_photomove_dialogue, null);
        //Creating an alertdialog builder
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());

        //Adding our view to alert dialog builder
        alert.setView(confirmDialog);

        final android.app.AlertDialog alertDialog = alert.create();

        TextView tvOkay, tvCancel;
        tvOkay = confirmDialog.findViewById(R.id.tvOkay);
        tvCancel = confirmDialog.findViewById(R.id.tvCancel);
        listAlbum = confirmDialog.findViewById(R.id.listAlbum);
        moveAlbumListAdapter = new MoveAlbumListAdapter(getActivity());
        listAlbum.setAdapter(moveAlbumListAdapter);

        // The layout's two buttons are relabelled: tvCancel is blanked and tvOkay becomes the
        // cancel button.
        tvCancel.setText("");
        tvOkay.setText("Cancel");
        tvOkay.setTextColor(getResources().getColor(R.color.tabsScrollColor));
        albumDatas = new DataClass().getAlbumFirstView(getActivity());

        moveAlbumListAdapter.addAll(albumDatas, "");
        listAlbum.setOnItemClickListener((adapterView, view, position, l) ->
        {
            ShowAlertOption(mTempArry, position);
            alertDialog.dismiss();
        });

        confirmDialog.findViewById(R.id.tvAddAlbum).setOnClickListener(view ->
        {

            addAlbimDialogue();
        });

        tvOkay.setOnClickListener(view -> alertDialog.cancel());
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // The dialog is sized after show to 80% of the screen width and 70% of its height; a 1080
        // by 1920 display gives 864 by 1344 pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double x = displayMetrics.widthPixels;
        double y = displayMetrics.heightPixels;

        alertDialog.getWindow().setLayout((int) (x * 0.8), (int) (y * 0.7));
    }

    /**
     * Moves src to dst, by rename when possible and otherwise by copy then delete, registers the
     * file under its new path in MediaStore either way, and finally updates the stored list entry.
     * Equal files do nothing.
     */
    public void movefile(File src, File dst, String path, int position)
    {
        if (!src.equals(dst))
        {
            if (src.renameTo(dst))
            {
                //decrement media store entry of previous file
                getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{src.getPath()});

                //increment media store entry for new file
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, dst.getPath());
                // After a rename, lastModified is still the original file's time; after a copy it
                // is the time the copy was written.
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dst.lastModified());
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Uri mediaUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    mediaUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", dst);
                }
                else
                {
                    mediaUri = Uri.fromFile(dst);
                }

                //refresh file handle for further actions on file
                getActivity().getContentResolver().notifyChange(mediaUri, null);
            }
            else
            {
                //renaming failed, copy the file instead
                try
                {
                    //copy old file to new file location
                    copyFile(src, dst);
                }
                catch (IOException e)
                {
                    // No copy: the file, its media row and its list entry stay.
                    e.printStackTrace();
                    return;
                }

                //decrement media entry for old file
                getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{src.getPath()});

                //increment media entry for new file
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, dst.getPath());
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dst.lastModified());
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Uri mediaUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    mediaUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", dst);
                }
                else
                {
                    mediaUri = Uri.fromFile(dst);
                }

                //refresh file handle for further actions on file
                getActivity().getContentResolver().notifyChange(mediaUri, null);

                //last delete old file
                src.delete();
            }
            // Runs after the new MediaStore row exists, because updateMoveFilePreference reads
            // that row back by the new path.
            updateMoveFilePreference(dst.getPath(), src.getPath());
        }
    }

    /**
     * Replaces the stored entry for oldpath, at the same index, with one built from the MediaStore
     * row for newPath while keeping the stored rotation, so list order is unchanged. With no row,
     * nothing is written; with no old entry, the list is written back as parsed.
     */
    public void updateMoveFilePreference(String newPath, String oldpath)
    {

        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION}, MediaStore.Images.Media.DATA + "=?", new String[]{newPath}, null);

        if (cursor != null)
        {
            int ALBUM_COLUMN = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int ALBUM_COLUMN_ID = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            String dateTaken;
            String dateModified;
            String imagepath_;
            String imagename_;

            ArrayList<PhotosData> mTempPreferenceArray = null;
            for (int a = 0; a < cursor.getCount(); a++)
            {
                cursor.moveToPosition(a);
                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                dateModified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                imagename_ = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imagepath_ = cursor.getString(columnIndex);

                try
                {
                    PhotosData model = new PhotosData();
                    model.setImagepath(imagepath_);
                    model.setImageName(imagename_);
                    model.setCreateddate(dateTaken);
                    model.setAddeddate(dateModified);
                    model.setAlbumname(cursor.getString(ALBUM_COLUMN));
                    model.setAlbumid(cursor.getString(ALBUM_COLUMN_ID));
                    model.setAlbumtype("0");
                    model.setResolution("");

                    if (PrefUtils.getImageList(getActivity()).equals(""))
                    {
                        continue;
                    }
                    mTempPreferenceArray = gson.fromJson(PrefUtils.getImageList(getActivity()), type);

                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(oldpath);
                    if (mTempPreferenceArray.contains(photosData))
                    {

                        if (mTempPreferenceArray.indexOf(photosData) != -1)
                        {

                            int index = mTempPreferenceArray.indexOf(photosData);

                            model.setRotate(mTempPreferenceArray.get(index).getRotate());

                            // Removing and inserting at the same index keeps the photo's place in
                            // the stored order.
                            mTempPreferenceArray.remove(index);
                            mTempPreferenceArray.add(index, model);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (mTempPreferenceArray != null)
            {
                PrefUtils.setImageList(getActivity(), gson.toJson(mTempPreferenceArray));
            }
            cursor.close();
        }
    }

    /**
     * Lets the user name a new album and pick a storage volume; saving creates the folder, points
     * imageMovePath at it and refreshes the album list in the open picker. The labels in list and
     * the paths in sdcards_list are built side by side: index 0 is internal storage and each later
     * index is one external mount.
     */
    public void addAlbimDialogue()
    {

        LayoutInflater li = LayoutInflater.from(getActivity());
        //Creating a view to get the dialog box
        final View confirmDialog = li.inflate(R.layout.lout_add_album, null);
        //Creating an alertdialog builder
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());

        //Adding our view to alert dialog builder
        alert.setView(confirmDialog);

        final android.app.AlertDialog alertDialog = alert.create();

        EditText etAlbumName = confirmDialog.findViewById(R.id.etAlbumName);
        TextView tvCancel, tvSave;
        tvCancel = confirmDialog.findViewById(R.id.tvCancel);
        tvSave = confirmDialog.findViewById(R.id.tvSave);
        Spinner spinner = confirmDialog.findViewById(R.id.storage);
        ArrayList<String> sdcards_list;
        ArrayList<String> list;
        Gson gson = new Gson();
        if (!PrefUtils.getList(getActivity()).equals(""))
        {

            sdcards_list = new ArrayList<String>();
        }
        else
        {
            sdcards_list = new ArrayList<String>();
        }

        list = new ArrayList<>();
        list.add("Internal Storage");
        String sdcard = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            sdcard = Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures";
            sdcards_list.add(sdcard);
        }
        else
        {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (getResources().getBoolean(R.bool.isTab))
            {
                sdcard = Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures";
                sdcards_list.add(sdcard);
            }
            else
            {
                if (sdCardExist)
                {
                    sdcard = System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures";
                    sdcards_list.add(sdcard);
                }
                else
                {
                    sdcard = Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures";
                    sdcards_list.add(sdcard);
                }
            }
        }
        for (String mount : new DataClass().getExternalMounts())
        {

            Log.e("sdcard path", "" + mount);
            // The mount's last path segment becomes both the label and the folder under /storage:
            // a mount at /storage/card1 gives the label card1 and the path
            // /storage/card1/PhotoGallery/Pictures.
            String mountName = mount.substring(mount.lastIndexOf('/') + 1);
            String sdPath = "/storage/" + mountName + "/PhotoGallery/Pictures";
            list.add(mountName);
            sdcards_list.add(sdPath);
        }
        // The path list is saved to preferences each time the dialog opens.
        PrefUtils.setList(getActivity(), gson.toJson(sdcards_list));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        tvCancel.setOnClickListener(view -> alertDialog.dismiss());
        tvSave.setOnClickListener(view ->
        {
            if (etAlbumName.getText().length() > 0)
            {
                String parentdirectory;

                // Position 0 uses the primary external storage; any other position uses /storage
                // plus the chosen label.
                if (spinner.getSelectedItemPosition() == 0)
                {
                    parentdirectory = Environment.getExternalStorageDirectory().getPath();
                }
                else
                {
                    parentdirectory = "/storage/" + spinner.getSelectedItem().toString();
                    Log.e("parentdirectory", "" + parentdirectory);
                }

                createAlbumdir(parentdirectory, etAlbumName.getText().toString());

                File file = new File(parentdirectory + "/PhotoGallery/Pictures/" + etAlbumName.getText().toString());
                // If the folder is missing, the target becomes its parent. If it exists, empty or
                // not, the target is the folder itself.
                if (!file.isDirectory())
                {
                    imageMovePath = file.getParent();
                }
                else
                {
                    imageMovePath = file.getPath();
                }

                albumDatas = new DataClass().getAlbumFirstView(getActivity());

                // Gives the adapter the new folder along with the reloaded albums.
                moveAlbumListAdapter.addAll(albumDatas, imageMovePath);
            }
            // An empty name only closes the dialog.
            alertDialog.dismiss();
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Creates parentdirectory/PhotoGallery/Pictures/albumname with any missing parents; the
     * outcome is only printed, and an existing folder is left as it is.
     */
    public void createAlbumdir(String parentdirectory, String albumname)
    {
        File dir = new File(parentdirectory + "/PhotoGallery/Pictures/" + albumname);
        if (!(dir.exists() && dir.isDirectory()))
        {
            try
            {
                if (dir.mkdirs())
                {
                    System.out.println("Album created");
                }
                else
                {
                    System.out.println("Album is not created");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.e("is directory", "true");
        }
    }

    /**
     * Sets imageMovePath from the chosen album, then offers Move, Copy or Cancel; Move and Copy
     * start MoveImageTask with the flag true or false, and an empty selection only shows a toast.
     */
    public void ShowAlertOption(final ArrayList<String> mTempArry, int position)
    {
        // An album path that is not an existing directory makes its parent the target.
        File dir = new File(albumDatas.get(position).getAlbumpath());

        if (!dir.isDirectory())
        {
            imageMovePath = dir.getParent();
        }
        else
        {
            imageMovePath = dir.getPath();
        }

        final ArrayList<String> optionList = new ArrayList<>();
        optionList.add("Move");
        optionList.add("Copy");
        optionList.add("Cancel");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(optionList.toArray(new CharSequence[optionList.size()]), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                String albumPath;
                if (which == 0)
                {
                    albumPath = albumDatas.get(position).getAlbumpath();

                    Object[] objects = new Object[]{mTempArry, albumPath, true, albumDatas.get(position).getAlbumname()};
                    if (mTempArry.size() > 0)
                    {
                        new MoveImageTask().execute(objects);
                    }
                    else
                    {
                        Toast.makeText(PhotosFragment.this.getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
                else if (which == 1)
                {
                    albumPath = albumDatas.get(position).getAlbumpath();
                    Object[] objects = new Object[]{mTempArry, albumPath, false, albumDatas.get(position).getAlbumname()};
                    if (mTempArry.size() > 0)
                    {
                        new MoveImageTask().execute(objects);
                    }
                    else
                    {
                        Toast.makeText(PhotosFragment.this.getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
                else if (which == 2)
                {
                    dialog.cancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Cancels a load still running; a cancelled AsyncTask skips onPostExecute, so no adapter is
     * set on a destroyed view.
     */
    @Override
    public void onDestroy()
    {
        if (getImagesAdded != null && getImagesAdded.getStatus() != AsyncTask.Status.FINISHED)
        {
            getImagesAdded.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Deletes each selected file and its MediaStore row and removes its entry from the stored
     * list, then writes the list once after the loop and triggers a media scan.
     */
    public class DeleteAsync extends AsyncTask<Void, String, Void>
    {

        ArrayList<String> mTempArry;
        ArrayList<PhotosData> photosDatas;

        public DeleteAsync(ArrayList<String> mTempArry)
        {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                loading = new ProgressDialog(activity);
                loading.setMessage("Delete photos... ");
                loading.setCancelable(false);
                loading.show();
            }
            catch (Exception e)
            {

            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            int max = mTempArry.size();

            if (!PrefUtils.getImageList(activity).equals(""))
            {
                photosDatas = gson.fromJson(PrefUtils.getImageList(activity), type);
            }

            for (int i = 0; i < mTempArry.size(); i++)
            {
                File file = new File(mTempArry.get(i));
                try
                {
                    // The MediaStore row is removed before the file, matched on the exact path.
                    activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                    file.delete();

                    PhotosData data = new PhotosData();
                    data.setImagepath(mTempArry.get(i));
                    if (photosDatas.contains(data))
                    {
                        if (photosDatas.indexOf(data) != -1)
                        {
                            // remove drops only the first entry equal to the path-only probe.
                            photosDatas.remove(data);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                publishProgress("0" + "/" + max);

            }
            // The stored list is written once, after every file has been handled.
            PrefUtils.setImageList(activity, gson.toJson(photosDatas));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                activity.sendBroadcast(mediaScanIntent);
            }
            else
            {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + "  Delete Photos... ");
        }

        /**
         * Calls init1 so the grid drops the deleted photos and selection mode ends.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            try
            {
                if (loading.isShowing())
                {
                    loading.dismiss();
                }
            }
            catch (Exception e)
            {

            }

            activity.invalidateOptionsMenu();
            init1();
            Toast.makeText(activity, "Photos deleted", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Back from SecurityQuestion without a lock: the wait ends, and no hide follows later.
        if (lockWaitTask != null && !(LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISSECURITYQUESTTIONSET) && LoginPreferenceManager.GetStringData(getActivity(), "passwordpin") != null))
        {
            lockWaitTask.cancel(true);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = (Activity) context;
    }

    public void SaveInterfaceObject(FragmentChangeInterface fragmentChangeInterface)
    {
        this.fragmentChangeInterface = fragmentChangeInterface;
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE at run time on Android 6 and later. When it is missing, it
     * asks for it with request code 1 and returns false at once, without waiting for the answer.
     */
    public boolean isStoragePermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("sdcard", "Permission is granted");
                return true;
            }
            else
            {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    /**
     * Started from hidePhoto's dialog on the thread pool. When the wait ends normally,
     * onPostExecute calls hidePhoto again, provided the activity is not finishing; the selection
     * is then read from the adapter at that moment.
     */
    private class WaitForLockTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Keep waiting until the security lock has been set
            if (!getActivity().isFinishing())
            {
                boolean isSetLock;
                String pswdPin;
                // Polls preferences every 100 ms. It ends once both the flag and a non-null PIN are
                // stored, or when the task is cancelled.
                do
                {
                    // The 100 ms sleep comes before each check, so there is always at least one
                    // pause even when the lock is already set.
                    SystemClock.sleep(100);
                    isSetLock = LoginPreferenceManager.GetbooleanData(getActivity(), Utills.ISSECURITYQUESTTIONSET);
                    pswdPin = LoginPreferenceManager.GetStringData(getActivity(), "passwordpin");
                }
                while ((!isSetLock || pswdPin == null) && !isCancelled());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (!getActivity().isFinishing())
            {
                hidePhoto();
            }
        }
    }

    /*
    * interstitial AD
    * */
    private void Google_Interstitial_Load(String google_interstitial_id)
    {
        // Loads one interstitial into mInterstitialAdMob. After it is dismissed, a fresh one is
        // loaded with the second_a_interstitial id. A failure with that id retries once with the
        // second_interstitial id, and a failure with any other id is not retried.
        InterstitialAd.load(activity, google_interstitial_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                    {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAdMob = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError)
                            {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                super.onAdDismissedFullScreenContent();
                                Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_interstitial"));
                            }

                            @Override
                            public void onAdImpression()
                            {
                                super.onAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                    {
                        // Handle the error
                        mInterstitialAdMob = null;
                        if (google_interstitial_id.matches(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_interstitial")))
                        {
                            Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(activity, "second_interstitial"));
                        }
                    }
                }
        );
    }

    /**
     * Shows the loaded interstitial over the activity, or does nothing if none has loaded.
     */
    private void showAdmobInterstitial()
    {
        if (mInterstitialAdMob != null)
        {
            mInterstitialAdMob.show(activity);
        }
    }

    /**
     * Loads a native ad into the delete dialog's ad frame, falling back to the second_native id in
     * the same way as the grid's ad cells.
     */
    private void Google_Native(String google_native_id)
    {
        FrameLayout nativeAdFrame = delete.findViewById(R.id.google_native_lay1);
        AdLoader adLoader = new AdLoader.Builder(activity, google_native_id)
                .forNativeAd(nativeAd ->
                {
                    // show the native ad
                    // inflate the layout and show all assets
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_ad_unified, null);
                    new Google_Native_View().populateNativeAdView(nativeAd, adView);
                    nativeAdFrame.removeAllViews();
                    nativeAdFrame.addView(adView);
                })
                .withAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        super.onAdFailedToLoad(loadAdError);
                        if (google_native_id.matches(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_native")))
                        {
                            Google_Native(Google_ID.get_GOOGLE_AD_ID(activity, "second_native"));
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
