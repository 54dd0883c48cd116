/*
 * Feeds a RecyclerView with video entries, inflating a list or grid row layout and filling each
 * row with title, duration, favourite star and a Glide thumbnail. The activity, the list and the
 * grid flag are static, so the most recently constructed adapter sets them for every instance, and
 * setVideoDataModels swaps the list for all of them. Null entries in the list mark ad slots and
 * get a ViewHolder_Ads. Because getItemViewType returns the position, onCreateViewHolder receives
 * each position as its view type and can test that entry directly.
 */
package com.bravalia.army.gallery.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalia.army.gallery.Helper.CommonMethods;
import com.bravalia.army.gallery.Helper.SimpleViewHolder_Videos;
import com.bravalia.army.gallery.Helper.VideoDataModel;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.activities.MainActivity;
import com.bravalia.army.gallery.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class Videos_RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static MainActivity mainActivity;
    public static ArrayList<VideoDataModel> videoDataModels;
    public static boolean isGridStyle;
    RecyclerView recyclerView;

    /**
     * Passed on to each SimpleViewHolder_Videos so rows can behave differently on the favourites
     * screen.
     */
    boolean isFavFragment;

    public Videos_RecycleAdapter(MainActivity mainActivity, boolean isGridStyle, boolean isFavFragment, ArrayList<VideoDataModel> videoDataModels) {
        Videos_RecycleAdapter.mainActivity = mainActivity;
        this.isFavFragment = isFavFragment;
        Videos_RecycleAdapter.isGridStyle = isGridStyle;
        Videos_RecycleAdapter.videoDataModels = videoDataModels;
        // Runs only for the list layout; grid adapters skip it.
        if (!isGridStyle) {
            getSpaceForAds();
        }
    }
    public void getSpaceForAds() {
    }
    public void setVideoDataModels(ArrayList<VideoDataModel> videoDataModels) {
        Videos_RecycleAdapter.videoDataModels = videoDataModels;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        if (!isGridStyle) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.fragment_allvideos_customlistslider, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.fragment_allvideos_customgridslider, viewGroup, false);
        }
        // The view type i is the row's position (see getItemViewType), so this tests whether that
        // entry is a null ad placeholder; the same row layout is inflated in both cases.
        if (Videos_RecycleAdapter.videoDataModels.get(i) == null) {
            return new ViewHolder_Ads(view);
        }

        return new SimpleViewHolder_Videos(mainActivity, Videos_RecycleAdapter.this, view, isGridStyle, isFavFragment);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SimpleViewHolder_Videos vh = (SimpleViewHolder_Videos) viewHolder;
        // Rows are left unbound when the list is null or the entry is an ad placeholder.
        if (Videos_RecycleAdapter.videoDataModels == null || Videos_RecycleAdapter.videoDataModels.get(i) == null) {
            return;
        }
        if (videoDataModels.get(i).getUrl() != null) {
            System.out.println("asdf" + i + " " + videoDataModels.get(i));
            String title = videoDataModels.get(i).getTitle();
            String time = videoDataModels.get(i).getDuration();
            Uri uri = Uri.parse(videoDataModels.get(i).getUrl());
            String url_path;
            if (!uri.getPath().contains("file://")) {
                url_path = "file://" + uri.getPath();
            } else {
                url_path = uri.getPath();
            }
            try {
                // The favourite lookup uses the raw URL from the model, not the rebuilt url_path.
                if (((MyApplication) mainActivity.getApplicationContext()).dbHelper.
                        isUrlFavourite(videoDataModels.get(i).getUrl())) {
                    vh.imageView_favoption.setImageDrawable(mainActivity.getResources()
                            .getDrawable(R.drawable.sel_star));
                } else {
                    vh.imageView_favoption.setImageDrawable(mainActivity.getResources()
                            .getDrawable(R.drawable.star));
                }
                vh.txtTitle.setText(title);
                vh.txtSize.setText(time);

                Glide.with(mainActivity).load(url_path).into(vh.thumbImage);
            } catch (Exception e) {
                System.out.println("" + e);
            }

        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever entries shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so the RecyclerView reuses a holder only for the
        // same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return videoDataModels.size();
    }

    /**
     * Loads a video thumbnail off the UI thread, preferring a disk-cached bitmap, then shows it
     * with rounded corners on the given ImageView.
     */
    class BitmapSet extends AsyncTask<VideoDataModel, String, String> {
        ImageView imageView;

        BitmapSet(ImageView imageView) {
            this.imageView = imageView;
        }


        @Override
        public String doInBackground(VideoDataModel... videoDataModels) {
            // The cache file is derived from the video URL, so each URL maps to one cached bitmap.
            File bitMapCacheFile = CommonMethods.getCacheFileForBitmap(mainActivity, Uri.parse(videoDataModels[0].getUrl()));
            Bitmap storedBitmap = CommonMethods.getBitmap(bitMapCacheFile.getAbsolutePath());
            // When the cache file is missing or cannot be decoded, a thumbnail is built from the
            // video id and written back to disk.
            if (!bitMapCacheFile.exists() || storedBitmap == null) {
                storedBitmap = CommonMethods.getVideoThumbnail(mainActivity, videoDataModels[0].getId());
                CommonMethods.putBitmapInDiskCache(bitMapCacheFile, storedBitmap);
            }
            final Bitmap finalBitmap = storedBitmap;
            // Views may only be touched on the UI thread; a null bitmap leaves the image
            // unchanged, otherwise all four corners get a 25f radius.
            mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (finalBitmap != null) {
                        imageView.setImageBitmap(CommonMethods.trandformRoundEdges(finalBitmap, 25f,
                                25f,
                                25f,
                                25f));
                    }
                }
            });
            return null;
        }
    }
}
