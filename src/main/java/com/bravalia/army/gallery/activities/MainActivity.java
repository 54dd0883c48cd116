/*
 * Hosts the gallery's main screen: a toolbar with a side drawer, a three-page ViewPager (photos,
 * albums, private) driven by a bottom bar, an options menu, and a Google Mobile Ads banner at the
 * bottom. Menu and drawer actions are routed to whichever page fragment is current, which is
 * fetched from the pager's adapter by index. The static selection-mode flags on PhotosFragment and
 * AllVideoFragment are shared state: they decide which menu items onCreateOptionsMenu shows, and
 * leaving selection mode clears them. Sort and column choices are saved to user defaults before
 * the photo and album pages are reloaded, and the saved sort also decides which sort item is
 * checked.
 */
package com.bravalia.army.gallery.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.adapter.DrawerItemCustomAdapter;
import com.bravalia.army.gallery.adapter.PagerAdapter;
import com.bravalia.army.gallery.fragment.AlbumFragment;
import com.bravalia.army.gallery.fragment.AllVideoFragment;
import com.bravalia.army.gallery.fragment.PhotosFragment;
import com.bravalia.army.gallery.object.DataModel;
import com.bravalia.army.gallery.utils.Communicator;
import com.bravalia.army.gallery.utils.DataClass;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.PrefUtils;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.ibrahimsn.lib.SmoothBottomBar;

import yalantis.com.sidemenu.model.SlideMenuItem;

/**
 * Also serves as the Communicator for its fragments; event() is the callback, and it reloads the
 * photo and album pages.
 */
public class MainActivity extends AppCompatActivity implements Communicator {

    /**
     * Both this and the exit views are looked up in init but not used elsewhere in this activity.
     */
    LinearLayout loutMain;
    Toolbar toolbar;

    LinearLayout loutExit;
    TextView tvTitle, tvText, tvExit, tvYes;
    /**
     * Set by onCreateOptionsMenu, so it is null until the menu is first built; setSelectedPhoto
     * and SelectAllPhotoVideo dereference it.
     */
    public Menu menu;
    /**
     * Assigned again on every setToolbarData call, together with drawerToggle.
     */
    private DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    private ListView ndList;
    private List<SlideMenuItem> list = new ArrayList<>();

    /* Hide in Private Dir */
    public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    /**
     * Page indexes are fixed: 0 is PhotosFragment, 1 is AlbumFragment, 2 is AllVideoFragment.
     * Every cast on instantiateItem in this class relies on this order.
     */
    public ViewPager pager;
    public SmoothBottomBar tabs;
    PagerAdapter vadapter;
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        // The ad starts with the "second_a_banner" unit id; Google_bannerad falls back to
        // "second_banner" if that load fails.
        Google_bannerad(Google_ID.get_GOOGLE_AD_ID(MainActivity.this, "second_a_banner"));
        // A saved brightness of 0 sets the window's screen brightness to its button brightness
        // divided by 255; any other saved value forces full brightness (1.0f). onResume repeats
        // the same check.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = lp.buttonBrightness / 255;
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            getWindow().setAttributes(lp);
        }
        // The light-status-bar flag exists only from API 23 (M), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // init runs last, after the ad and window setup, because it needs the inflated layout.
        init();
    }

    /**
     * Builds the toolbar and drawer, then the pager and bottom bar. The two listeners set up at
     * the end keep the pager and the bar in step with each other.
     */
    public void init() {
        setToolbarData();
        ndList = findViewById(R.id.left_drawer);
        // Each of the five drawer rows uses the same icon; a row's position in this array is the
        // case number that OnItemClickLister switches on.
        for (String name : new String[]{"Home", "Photos", "Settings", "Share app", "Feedback"}) {
            DataModel dataModel = new DataModel();
            dataModel.name = name;
            dataModel.icon = menuIcon;
            menudata.add(dataModel);
        }
        mAdapter = new DrawerItemCustomAdapter(this);
        mAdapter.AddMydata(menudata);
        ndList.setAdapter(mAdapter);
        ndList.setOnItemClickListener((parent, view, position, id) -> OnItemClickLister(position));
        // drawerState must be true before the first OnItemClickLister call, so that the call also
        // rebuilds the menu and closes the drawer.
        drawerState = true;
        // Position 0 has no action of its own. The call only refreshes the menu and closes the
        // drawer.
        OnItemClickLister(0);
        loutMain = findViewById(R.id.content_overlay);
        loutExit = findViewById(R.id.loutExit);
        tvTitle = findViewById(R.id.tvTitle);
        tvText = findViewById(R.id.tvText);
        tvExit = findViewById(R.id.tvExit);
        tvYes = findViewById(R.id.tvYes);

        pager = findViewById(R.id.pager);

        // Creating The PagerAdapter
        vadapter = new PagerAdapter(getSupportFragmentManager(), Titles, Numboftabs, MainActivity.this);

        // Assigning ViewPager View and setting the adapter
        pager.setAdapter(vadapter);

        // With three pages, a limit of 3 keeps every page attached once it is created, so
        // instantiateItem in the refresh methods can return the live fragment.
        pager.setOffscreenPageLimit(3);

        tabs = findViewById(R.id.tabs);
        // Bar index 0 or 1 maps to the same pager page. Any other index, including an unexpected
        // one, goes to page 2.
        tabs.setOnItemSelectedListener(i -> {
            if (i == 0) {
                pager.setCurrentItem(0);
            } else if (i == 1) {
                pager.setCurrentItem(1);
            } else {
                pager.setCurrentItem(2);
            }
            return false;
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

                // Mirrors the tab listener the other way, so swiping moves the bar's highlight.
                // Without it, bar and pager would disagree after a swipe.
                if (i == 0) {
                    tabs.setItemActiveIndex(0);
                } else if (i == 1) {
                    tabs.setItemActiveIndex(1);
                } else {
                    tabs.setItemActiveIndex(2);
                }
                // Changing pages ends photo selection mode. The photos page is reloaded so its
                // selection marks are dropped.
                if (PhotosFragment.enableSelectionMode) {
                    PhotosFragment.enableSelectionMode = false;
                    PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
                    photosFragment.init1();
                }
                // One-shot flag: it is cleared before the three pages reload, so the next page change
                // does not reload them again.
                if (Utills.isRefreshPhots) {
                    Utills.isRefreshPhots = false;
                    PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
                    photosFragment.init1();

                    AlbumFragment albumFragment = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 1);
                    albumFragment.init1();

                    AllVideoFragment allVideoFragment = (AllVideoFragment) pager.getAdapter().instantiateItem(pager, 2);
                    allVideoFragment.init();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Called again by the navigation listener set in changeActionbar, so it must stay safe to
     * repeat: each call resets the action bar and replaces the drawer listener with a new toggle.
     */
    public void setToolbarData() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The toggle gives the toolbar its drawer button; it is built anew each time the toolbar is set.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles drawer row positions 0 to 4. Position 2 opens settings with request code 50, which
     * onActivityResult answers by rebuilding the menu and reloading. Position 3 shares a store
     * link, and position 4 starts the feedback email. Positions 0 and 1, or any other value, do
     * nothing but the drawer cleanup below.
     */
    public void OnItemClickLister(int position) {
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), 50);
                break;
            case 3:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The text is built in two parts, and the package name is placed right after
                // "id=". Example: a package "a.b" gives "...details?id=a.b App from google play
                // store and enjoy. ".
                String shareText = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=";
                shareText = shareText + getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name)));
                break;
            case 4:
                makeSuggestion();
                break;
        }
        // drawerState is false only before init sets it, so calls made earlier would not touch the
        // menu or the drawer.
        if (drawerState) {
            invalidateOptionsMenu();
            drawerLayout.closeDrawers();
        }
    }


    @Override
    public void onBackPressed() {

        // Back from page 1 or 2 first returns to page 0. Only a back press on page 0 reaches the
        // default handling and closes the activity.
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up the pager again before use, then reloads the photo and album pages. The private
     * page (2) is not reloaded here.
     */
    public void refreshPhotoFragment() {
        pager = findViewById(R.id.pager);
        Log.e("TAG", "refreshPhotoFragment: FotoFragment ");
        PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
        photosFragment.init1();

        AlbumFragment albumFragment = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 1);
        albumFragment.init1();
    }

    /**
     * Select-all works on the photo page (0) and the private page (2) only. On the album page (1),
     * nothing happens; refreshShare, refreshDelete and refreshAlbum follow the same rule.
     */
    public void refreshSelectall() {
        if (pager.getCurrentItem() == 0) {
            PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photosFragment.selectAll();
        } else if (pager.getCurrentItem() == 2) {
            AllVideoFragment allVideoFragment = (AllVideoFragment) pager.getAdapter().instantiateItem(pager, 2);
            allVideoFragment.selectAll();
        }
    }

    /**
     * Unlike the other actions, hide runs on every page whatever page is current: photos and
     * private hide their selection, and albums reload.
     */
    public void refreshHide() {
        PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
        photosFragment.hidePhoto();

        AlbumFragment albumFragment = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 1);
        albumFragment.init1();

        AllVideoFragment allVideoFragment = (AllVideoFragment) pager.getAdapter().instantiateItem(pager, 2);
        allVideoFragment.hidePhoto();
    }

    public void refreshShare() {
        if (pager.getCurrentItem() == 0) {
            PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photosFragment.SharePhoto();
        } else if (pager.getCurrentItem() == 2) {
            AllVideoFragment allVideoFragment = (AllVideoFragment) pager.getAdapter().instantiateItem(pager, 2);
            allVideoFragment.SharePhoto();
        }
    }

    public void refreshDelete() {
        if (pager.getCurrentItem() == 0) {
            PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photosFragment.deletePhoto();
        } else if (pager.getCurrentItem() == 2) {
            AllVideoFragment allVideoFragment = (AllVideoFragment) pager.getAdapter().instantiateItem(pager, 2);
            allVideoFragment.deletePhoto();
        }
    }

    /**
     * After a delete, only the album page is reloaded here. PhotoAfterDelete reloads the photo
     * page separately.
     */
    public void refreshafterDelete() {
        AlbumFragment albumFragment = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 1);
        albumFragment.init1();
    }

    public void refreshAlbum() {
        if (pager.getCurrentItem() == 0) {
            PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photosFragment.addAlbum();
        } else if (pager.getCurrentItem() == 2) {
            AllVideoFragment allVideoFragment = (AllVideoFragment) pager.getAdapter().instantiateItem(pager, 2);
            allVideoFragment.addAlbum();
        }
    }

    public void PhotoAfterDelete() {
        PhotosFragment photosFragment = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
        photosFragment.init1();
        Log.e("TAG", "PhotoAfterDelete:===> ");
    }

    /**
     * Numboftabs and Titles are handed to PagerAdapter in init. The three titles line up with page
     * indexes 0, 1 and 2.
     */
    int Numboftabs = 3;
    CharSequence Titles[] = {"PHOTOS", "ALBUM", "PRIVATE"};
    AllVideoFragment videoFragment;

    /**
     * Gates the drawer and menu refresh at the end of OnItemClickLister.
     */
    boolean drawerState = false;

    DrawerItemCustomAdapter mAdapter;
    private int menuIcon = R.drawable.ic_splash;
    /**
     * Filled in init and handed to mAdapter. Every entry shares menuIcon.
     */
    ArrayList<DataModel> menudata = new ArrayList<>();

    /**
     * Rebuilt after each invalidateOptionsMenu. While either fragment's static flag shows
     * selection mode, the selection actions (hide, delete, album, select all, share) are shown and
     * sort, settings and add-folder are hidden; otherwise the reverse.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        if (PhotosFragment.enableSelectionMode || AllVideoFragment.enableSelectionMode) {
            menu.findItem(R.id.menu_hide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
            menu.findItem(R.id.menu_album).setVisible(true);
            menu.findItem(R.id.menu_selectall).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);
            menu.findItem(R.id.menu_sort).setVisible(false);
            menu.findItem(R.id.menu_setting).setVisible(false);
            menu.findItem(R.id.action_add_folder).setVisible(false);
        } else {
            menu.findItem(R.id.menu_hide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
            menu.findItem(R.id.menu_album).setVisible(false);
            menu.findItem(R.id.menu_selectall).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_sort).setVisible(true);
            menu.findItem(R.id.menu_setting).setVisible(true);
            menu.findItem(R.id.action_add_folder).setVisible(true);
        }
        // The saved sort code picks the checked item: 0 is A to Z (asc), 1 is desc, 2 is newest
        // created, 3 is oldest created, 4 is newest added, 5 is oldest added. For example, a saved
        // 3 checks sort_oldest_created. Any other value checks nothing, and the menu is still
        // shown because every path returns true.
        if (Utils.getSorrtFromUserDefaults(getApplicationContext(), "param_valid_sort") == 0) {
            menu.findItem(R.id.sort_asc).setChecked(true);
            return true;
        } else if (Utils.getSorrtFromUserDefaults(getApplicationContext(), "param_valid_sort") == 1) {
            menu.findItem(R.id.sort_desc).setChecked(true);
            return true;
        } else if (Utils.getSorrtFromUserDefaults(getApplicationContext(), "param_valid_sort") == 2) {
            menu.findItem(R.id.sort_newest_created).setChecked(true);
            return true;
        } else if (Utils.getSorrtFromUserDefaults(getApplicationContext(), "param_valid_sort") == 3) {
            menu.findItem(R.id.sort_oldest_created).setChecked(true);
            return true;
        } else if (Utils.getSorrtFromUserDefaults(getApplicationContext(), "param_valid_sort") == 4) {
            menu.findItem(R.id.sort_newest_added).setChecked(true);
            return true;
        } else if (Utils.getSorrtFromUserDefaults(getApplicationContext(), "param_valid_sort") == 5) {
            menu.findItem(R.id.sort_oldest_added).setChecked(true);
            return true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu is invalidated first, so after any item is chosen it is rebuilt from the saved
        // sort and the current selection flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidateOptionsMenu();
        }

        int id = item.getItemId();

        if (id == android.R.id.home) {
            return true;
        } else if (id == R.id.action_add_folder) {
            addAlbimDialogue();
            return true;
        } else if (id == R.id.menu_private) {
            startActivity(new Intent(this, PrivateActivity.class));
            return true;
        } else if (id == R.id.menu_album) {
            SelectAlbumPhotoVideo();
            return true;
        } else if (id == R.id.menu_delete) {
            SelectDeletePhotoVideo();
            return true;
        } else if (id == R.id.menu_hide) {
            // Sets the refresh flag for the private list before hiding.
            Utills.isRefreshPrivate = true;
            SelectHidePhotoVideo();
            return true;
        } else if (id == R.id.menu_share) {
            SelectSharePhotoVideo();
            return true;
        } else if (id == R.id.menu_selectall) {
            SelectAllPhotoVideo();
            return true;
        } else if (id == R.id.menu_setting) {
            startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), 50);
            return true;
        } else if (id == R.id.sort_asc) {
            // This toggle only changes the check until the menu is rebuilt. The rebuild checks the
            // item that matches the sort code saved in the next call. The same holds for the five
            // sort branches below.
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            refreshPhotoFragmentSort(0);
            return true;
        } else if (id == R.id.sort_desc) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            refreshPhotoFragmentSort(1);
            return true;
        } else if (id == R.id.sort_newest_added) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            // The menu ids and sort codes are not in the same order: newest added saves 4, newest
            // created saves 2, oldest added saves 5 and oldest created saves 3. These codes must
            // match the mapping in onCreateOptionsMenu.
            refreshPhotoFragmentSort(4);
            return true;
        } else if (id == R.id.sort_newest_created) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            refreshPhotoFragmentSort(2);
            return true;
        } else if (id == R.id.sort_oldest_added) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            refreshPhotoFragmentSort(5);
            return true;
        } else if (id == R.id.sort_oldest_created) {
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
            }
            refreshPhotoFragmentSort(3);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the new-album dialog. The spinner lists "Internal Storage" first, then one entry for
     * each extra mount found by DataClass. Save creates the folder under the chosen root and
     * reports by toast whether a directory now exists there.
     */
    public void addAlbimDialogue() {
        final View view = LayoutInflater.from(this).inflate(R.layout.lout_add_album, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        EditText etAlbumName = view.findViewById(R.id.etAlbumName);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvSave = view.findViewById(R.id.tvSave);

        Spinner spinner = view.findViewById(R.id.storage);
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        ArrayList<String> datalist;
        if (PrefUtils.getList(this).equals("")) {
            datalist = new ArrayList<>();
        } else {
            datalist = new ArrayList<>();
        }

        // storage (spinner labels) and datalist (album paths) grow in step, so position n in the
        // spinner has its path at datalist index n.
        ArrayList<String> storage = new ArrayList<>();
        storage.add("Internal Storage");
        Log.e("folder", "" + System.getenv("EMULATED_STORAGE_TARGET"));

        // From Lollipop on, the internal path is always under the external storage directory.
        // Before that, a phone with mounted storage uses the EMULATED_STORAGE_TARGET environment
        // variable instead, and tablets always use the storage directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datalist.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        } else {
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (this.getResources().getBoolean(R.bool.isTab)) {
                datalist.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            } else {
                if (isSDPresent) {
                    datalist.add(System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures");
                } else {
                    datalist.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
                }

            }
        }

        DataClass dataClass = new DataClass();
        String[] sdPaths = dataClass.getExternalMounts().toArray(new String[0]);
        for (int i = 0; i < sdPaths.length; i++) {
            // The volume name is the last path segment of the mount. For example,
            // "/mnt/media_rw/1234-ABCD" gives the label "1234-ABCD" and the path
            // "/storage/1234-ABCD/PhotoGallery/Pictures".
            String volumeName = sdPaths[i].substring(sdPaths[i].lastIndexOf('/') + 1);
            storage.add(volumeName);
            datalist.add("/storage/" + volumeName + "/PhotoGallery/Pictures");
        }
        PrefUtils.setList(getApplicationContext(), gson.toJson(datalist));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, storage);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvCancel.setOnClickListener(v -> {

            alertDialog.dismiss();
        });
        tvSave.setOnClickListener(v -> {
            // An empty name keeps the dialog open and puts an error on the field; no folder is
            // made.
            if (etAlbumName.getText().length() > 0) {
                String directory;
                // Spinner position 0 uses the storage root. Any other position rebuilds
                // "/storage/<label>" from the spinner text, and createdir then adds
                // "/PhotoGallery/Pictures/<name>".
                if (spinner.getSelectedItemPosition() == 0) {
                    directory = Environment.getExternalStorageDirectory().getPath();

                } else {
                    directory = "/storage/" + spinner.getSelectedItem().toString();
                    Log.e("parentdirectory", "" + directory);
                }
                createdir(directory, etAlbumName.getText().toString());
                alertDialog.dismiss();
                // Success is judged by checking the disk again rather than by createdir's outcome.
                // So an album that already existed is also reported as "created".
                if (new File(directory + "/PhotoGallery/Pictures/" + etAlbumName.getText().toString()).isDirectory()) {
                    Toast.makeText(getApplicationContext(), "New album " + etAlbumName.getText().toString() + " created.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Album " + etAlbumName.getText().toString() + " could not be created.", Toast.LENGTH_SHORT).show();
                }

            } else {
                etAlbumName.setError("Enter Album name");
            }
        });
        // The transparent window background lets the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Makes directory + "/PhotoGallery/Pictures/" + filename. mkdirs also creates any missing
     * parent folders. An existing directory is left as it is, and a failure is only printed;
     * callers check the result on disk themselves.
     */
    public void createdir(String directory, String filename) {

        File dir = new File(directory + "/PhotoGallery/Pictures/" + filename);
        if (dir.exists() && dir.isDirectory()) {
            Log.e("is directory", "true");
        } else {
            try {
                if (dir.mkdirs()) {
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
     * Refreshes the menu for selection mode and makes the toolbar's navigation button leave it.
     * That click clears both fragments' selection flags, rebuilds the toolbar and drawer toggle,
     * restores the app-name title and reloads the photo and album pages.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void changeActionbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidateOptionsMenu();
        }
        toolbar.setNavigationOnClickListener(view -> {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                invalidateOptionsMenu();
            }
            setToolbarData();
            PhotosFragment.enableSelectionMode = false;
            AllVideoFragment.enableSelectionMode = false;
            getSupportActionBar().setTitle(R.string.app_name);
            refreshFragment();
        });

    }

    /**
     * The column count is saved under "param_valid_column" before the reload, so the reload runs
     * after the new value is stored.
     */
    public void refreshPhotoFragmentColumn(int column) {
        Utils.saveIntegerToUserDefaults(getApplicationContext(), "param_valid_column", column);
        refreshFragment();
    }

    /**
     * Saves the sort code (0 to 5, as mapped in onCreateOptionsMenu) and then reloads. The checked
     * menu item follows the same saved value.
     */
    public void refreshPhotoFragmentSort(int sort) {
        Utils.saveSortToUserDefaults(getApplicationContext(), "param_valid_sort", sort);
        refreshFragment();
    }

    /**
     * selectedPhoto must be a decimal count, because Integer.valueOf parses it; a non-numeric
     * string throws inside the delayed task.
     */
    public void setSelectedPhoto(String selectedPhoto, int total) {
        Log.d("TAG", "setSelectedPhoto: " + selectedPhoto + "   " + total);
        // setToolbarData hides the title; the selection count is shown in it.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(selectedPhoto);
        // The icon switch waits 100 ms on a Handler for the calling thread's looper, and menu must
        // be non-null by then. For example, "5" of 5 shows the select-all icon, while "3" of 5
        // shows the unselect-all icon.
        new Handler().postDelayed(() -> {
            if (Integer.valueOf(selectedPhoto) == total) {
                menu.findItem(R.id.menu_selectall).setIcon(R.drawable.iv_selectall);
            } else {
                menu.findItem(R.id.menu_selectall).setIcon(R.drawable.ic_unselectall);
            }
        }, 100);
    }

    /**
     * From KitKat on, asks the media scanner to scan the storage root. Older versions send a
     * media-mounted broadcast for the same root.
     */
    public void refreshGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            this.sendBroadcast(mediaScanIntent);
        } else {
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + " >>> " + resultCode + " >>> ");
        // Only RESULT_OK results act. Codes 49, 50 and 51 each reload the photo and album pages,
        // code 50 (settings) also rebuilds the menu, and any other code, such as 55 from
        // rateApplication, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 49) {
                refreshFragment();
            }
            if (requestCode == 50) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    invalidateOptionsMenu();
                }
                refreshFragment();
            }
            if (requestCode == 51) {
                refreshFragment();
            }
        }
    }

    /**
     * Only the photo and album pages are reloaded; the private page is left as is.
     */
    public void refreshFragment() {
        refreshPhotoFragment();
    }

    /**
     * Shares a plain-text store link through a chooser. The clear-when-task-reset flag keeps the
     * share target out of this app's task after a reset.
     */
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Download " + this.getResources().getString(R.string.app_name) + " Application");
        share.putExtra(Intent.EXTRA_TEXT, "Please Download Amazing Application :\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    public void rateApplication() {
        // Without a store app the store's web page opens instead.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            // Both tries use request code 55, which onActivityResult does not act on.
            startActivityForResult(rateIntent, 55);
        } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())), 55);
        }
    }

    /**
     * Opens an email to the feedback address with the OS release, maker, model and SDK level in
     * the body. If no app can handle it, a toast is shown instead.
     */
    public void makeSuggestion() {
        String version = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String vendor = Build.MANUFACTURER;
        int sdkLevel = Build.VERSION.SDK_INT;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode("feedback@mail.example")));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "----------------------------------\nBelow is an info used for precise feedback so do not delete.\nos : " + version + "\n" + "vendor :  " + vendor + "\n" + "model : " + model + "\n" + "version : " + sdkLevel + "\n" + "----------------------------");
        try {
            startActivity(Intent.createChooser(intent, "Send email via..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the select-all icon by comparing it with a freshly loaded drawable, then passes the
     * action to the current page through refreshSelectall.
     */
    public void SelectAllPhotoVideo() {
        if (menu.findItem(R.id.menu_selectall).getIcon() == ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_unselectall)) {
            menu.findItem(R.id.menu_selectall).setIcon(R.drawable.ic_unselectall);
        } else {
            menu.findItem(R.id.menu_selectall).setIcon(R.drawable.iv_selectall);
        }

        refreshSelectall();
    }

    /**
     * This method and the three that follow each pass one menu action to its matching refresh
     * method.
     */
    public void SelectSharePhotoVideo() {
        refreshShare();
    }

    public void SelectHidePhotoVideo() {
        refreshHide();
    }

    public void SelectDeletePhotoVideo() {
        refreshDelete();
    }

    public void SelectAlbumPhotoVideo() {
        refreshAlbum();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same brightness rule as in onCreate runs on every resume, so a value saved while
        // another screen was in front takes effect here.
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = lp.buttonBrightness / 255;
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            getWindow().setAttributes(lp);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked and logged; nothing else responds to the
        // grant.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    @Override
    public void event() {
        refreshPhotoFragment();
    }

    /**
     * Always returns null.
     */
    public Bitmap getBitmap() {
        return null;
    }

    // Determine the screen width to use for the ad width.
    private com.google.android.gms.ads.AdSize getFullWidthAdaptiveSize() {
        // Converts the display width from pixels to dp, since the adaptive banner size expects dp.
        // For example, 1080 px at density 3.0 gives 360.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Makes a new AdView in the adView container and loads one request. If the load fails while
     * using the "second_a_banner" id, it calls itself once with "second_banner". A failure on that
     * second id does not match the first, so the retries stop there.
     */
    public void Google_bannerad(String TAG_GOOGLE_AD_ID) {
        RelativeLayout ll_adView = findViewById(R.id.adView);
        ll_adView.setVisibility(View.VISIBLE);
        final AdView adView;
        adView = new AdView(this);
        adView.setAdSize(getFullWidthAdaptiveSize());
        adView.setAdUnitId(TAG_GOOGLE_AD_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // matches treats the stored id as a regular expression. The fallback also adds a
                // second AdView to the same container.
                if (TAG_GOOGLE_AD_ID.matches(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_banner"))) {
                    Google_bannerad(Google_ID.get_GOOGLE_AD_ID(activity, "second_banner"));
                }
            }
        });
        ll_adView.addView(adView);
        // Request Google Ad...
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
