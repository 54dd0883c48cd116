/*
 * Binds one video row in a list and handles its taps: opening the player, deleting, favouriting
 * and sharing the video at the tapped adapter position, looked up in the adapter's static
 * videoDataModels list. The constructor starts loading an AdMob interstitial, which loadActivity
 * shows after opening the player. The ad reloads itself after each dismissal and falls back to a
 * second unit id if a primary load fails. After any tap, onClick refetches favourite videos
 * through GalleryHelper, closes the swipe row and redraws the whole adapter. The activity and
 * adapter fields are static, so every holder uses the values passed to the most recently
 * constructed one.
 */
package com.bravalia.army.gallery.Helper;

import static com.bravalia.army.gallery.adapter.Videos_RecycleAdapter.videoDataModels;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.activities.VideoPlayerActivity;
import com.bravalia.army.gallery.adapter.Videos_RecycleAdapter;
import com.bravalia.army.gallery.MyApplication;
import com.bravalia.army.gallery.utils.Google_ID;

import java.io.File;
import java.util.ArrayList;

public class SimpleViewHolder_Videos extends RecyclerView.ViewHolder implements View.OnClickListener {
    public LinearLayout toplinearcustom;
    public ImageView imgIcon;
    public SwipeLayout swipeRevealLayout;
    public TextView txtTitle, txtSize;
    public ImageView thumbImage, imageView_deleteoption, share;
    public ImageView imageView_favoption;
    /**
     * Progress dialog built once per holder; it stays on screen for the one-second delay before
     * the player opens in loadActivity.
     */
    private ProgressDialog dialog;
    static Videos_RecycleAdapter recyclerAdapter;
    public static Activity activity;


    CardView frame;
    NativeAdLayout native_ad_container;
    FrameLayout frameLayout;
    /**
     * Stays null until a load succeeds and is replaced by each later successful load;
     * showAdmobInterstitial checks it before use.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAdMob;
    private InterstitialAd F_intertitial;
    private InterstitialAdListener interstitialAdListener;
    private UnifiedNativeAd google_native_ad;

    public SimpleViewHolder_Videos(Activity activity, Videos_RecycleAdapter recyclerAdapter, View itemView, boolean isGridStyle, boolean isFavFragment) {
        super(itemView);
        this.activity = activity;
        this.recyclerAdapter = recyclerAdapter;
        // Each holder starts its own load with the primary unit id, so constructing many holders
        // issues as many ad requests.
        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(activity, "third_a_interstitial"));

        imgIcon = itemView.findViewById(R.id.imgIcon);
        toplinearcustom = itemView.findViewById(R.id.toplinearcustom);
        swipeRevealLayout = itemView.findViewById(R.id.swipeRevealLayout);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        txtSize = itemView.findViewById(R.id.txtSize);
        thumbImage = itemView.findViewById(R.id.imgIcon);
        imageView_deleteoption = itemView.findViewById(R.id.imageView_deleteoption);
        share = itemView.findViewById(R.id.share);
        imageView_favoption = itemView.findViewById(R.id.imageView_favoption);
        dialog = new ProgressDialog(SimpleViewHolder_Videos.activity);
        dialog.setMessage("Please Wait few second Show Ads...");

        imgIcon.setOnClickListener(this);
        toplinearcustom.setOnClickListener(this);
        imageView_deleteoption.setOnClickListener(this);
        imageView_favoption.setOnClickListener(this);
        share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The same index addresses videoDataModels in every handler below, so adapter positions
        // must line up with that list.
        final int pos = super.getAdapterPosition();
        switch (v.getId()) {
            case R.id.toplinearcustom:
            case R.id.imgIcon:
                onitemclick(pos);
                break;
            case R.id.imageView_deleteoption:
                final Dialog deleteDialog = new Dialog(activity);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setCancelable(true);
                deleteDialog.setContentView(R.layout.deletedailog);
                TextView buttonYes = deleteDialog.findViewById(R.id.tvyes);
                TextView buttonNo = deleteDialog.findViewById(R.id.tvno);
                // Deletion only happens on Yes; No or cancelling the dialog leaves the file and
                // the list untouched.
                buttonYes.setOnClickListener(view -> {
                    onitemdelete(pos);
                    deleteDialog.dismiss();
                });
                buttonNo.setOnClickListener(view -> deleteDialog.dismiss());
                deleteDialog.show();
                break;
            case R.id.imageView_favoption:
                onitemfav(pos);
                break;
            case R.id.share:
                Share(pos);
        }

        // This runs after every case. deleteDialog.show() does not block, so for delete it runs
        // before Yes is pressed, and the Yes handler then refreshes the list again itself.
        GalleryHelper galleryHelper = new GalleryHelper();
        galleryHelper.fetchFavourteVideos(activity);
        swipeRevealLayout.close(true);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the player through loadActivity on every tap, then increments the app-wide
     * interstitialCount held in MyApplication, so taps are counted across all rows.
     */
    public void onitemclick(final int pos) {
        int count = ((MyApplication) activity.getApplicationContext()).interstitialCount;

        int check = count % 3;
        if (check == 2) {
            loadActivity(pos);
        } else {
            loadActivity(pos);
        }
        ((MyApplication) activity.getApplicationContext()).interstitialCount = ((MyApplication) activity.getApplicationContext()).interstitialCount + 1;

    }

    public void loadActivity(final int pos) {

        dialog.show();
        // Handler() binds to the tapping thread's looper, so this runs on the UI thread 1000 ms
        // later, while the wait dialog is showing.
        new Handler().postDelayed(() -> {

            System.gc();
            // Checked before startActivity, so it reflects whether a player was already running
            // before this launch.
            boolean isPlayerRunning = CommonMethods.isActivityRunning(activity, VideoPlayerActivity.class);
            Intent intent = new Intent(activity.getApplicationContext(), VideoPlayerActivity.class);
            // The position captured at the tap, since a refresh during the delay unbinds the row.
            intent.putExtra("videoclass", videoDataModels.get(pos));
            activity.startActivity(intent);

            dialog.dismiss();
            // Shown after the player is started; nothing is shown when no ad has loaded.
            showAdmobInterstitial();

            // When a player was already running, the current activity is finished after launching
            // the new one.
            if (isPlayerRunning) {
                activity.finish();
            }
        }, 1000);
    }


    /**
     * Deletes the file at the item's URL through CommonMethods, then drops the item from the
     * adapter's list.
     */
    private void onitemdelete(final int pos) {
        CommonMethods.deletingfromMemory(activity, videoDataModels.get(pos).getUrl());
        refreshListAfterDeleteItem(pos);
    }

    /**
     * Builds a copy of videoDataModels without index pos and without null entries, then hands it
     * to the adapter, which recomputes ad spacing before redrawing. Removing by index before
     * filtering keeps pos aligned with the original list, where nulls still take up positions. For
     * [A, null, B] and pos 2, removal leaves [A, null] and filtering leaves [A].
     */
    private void refreshListAfterDeleteItem(int pos) {
        ArrayList<VideoDataModel> allVideos = new ArrayList<VideoDataModel>();
        for (VideoDataModel video : videoDataModels) {
            allVideos.add(video);
        }
        allVideos.remove(pos);

        ArrayList<VideoDataModel> cleanedVideos = new ArrayList<VideoDataModel>();
        for (VideoDataModel video : allVideos) {
            if (video != null)
                cleanedVideos.add(video);
        }

        recyclerAdapter.setVideoDataModels(cleanedVideos);
        recyclerAdapter.getSpaceForAds();
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Shares the file through a FileProvider content URI with authority "<package>.provider";
     * getUriForFile throws IllegalArgumentException if the file lies outside the provider's
     * configured paths. The store link for this package is sent as text alongside the video
     * stream.
     */
    private void Share(int pos) {

        File videoFileToShare = new File(videoDataModels.get(pos).getUrl());
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", videoFileToShare);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Toggles favourite state by URL in the shared DBHelper: a favourite URL is removed and any
     * other URL is inserted. The row reflects the change because onClick refetches favourites
     * afterwards.
     */
    private void onitemfav(final int pos) {

        DBHelper dbHelper = ((MyApplication) activity.getApplicationContext()).dbHelper;
        if (dbHelper.isUrlFavourite(videoDataModels.get(pos).getUrl())) {
            dbHelper.deleteFavUrl(videoDataModels.get(pos).getUrl());
        } else {
            dbHelper.insertFavUrl(videoDataModels.get(pos).getUrl());
        }
    }


    /**
     * Loads an interstitial for the given unit id into mInterstitialAdMob. On success it attaches
     * a callback that starts a new primary-id load when the ad is dismissed, so a fresh ad is
     * prepared after each show.
     */
    private void Google_Interstitial_Load(String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // The mInterstitialAdMob reference will be null until
                // an ad is loaded.
                mInterstitialAdMob = interstitialAd;

                mInterstitialAdMob.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        super.onAdShowedFullScreenContent();

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();

                        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(activity, "third_a_interstitial"));
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        super.onAdImpression();
                    }
                });


            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Fall back to the secondary ad unit once
                mInterstitialAdMob = null;
                // When the primary and secondary ids differ, a failed primary load triggers the
                // secondary load, and a failed secondary load does not match here, so the chain
                // stops.
                if (id.matches(Google_ID.get_GOOGLE_AD_ID(activity, "third_a_interstitial"))) {

                    Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(activity, "third_interstitial"));

                }
            }
        });

    }

    /**
     * Does nothing while mInterstitialAdMob is null, that is before any load succeeds or after the
     * last load failed.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null) {
            mInterstitialAdMob.show(activity);

        }


    }
}
