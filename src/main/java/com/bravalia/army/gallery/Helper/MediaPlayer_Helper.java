/*
 * Moves playback to the next or previous video in gallery order. Both methods scan MediaStore
 * again, find the current video by comparing its path with each entry's URL, then start
 * VideoPlayerActivity with the neighbouring video and finish the current activity. The activity is
 * held in a static field set by the constructor, so every instance uses the one constructed last.
 */
package com.bravalia.army.gallery.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravalia.army.gallery.activities.VideoPlayerActivity;
import com.bravalia.army.gallery.object.PhotosData;

public class MediaPlayer_Helper {
    public static Activity activity;

    public MediaPlayer_Helper(Activity activity) {
       MediaPlayer_Helper.activity = activity;
    }

    public void nextVideoPlay(Context context, PhotosData mediaclass) {

        GalleryHelper.GalleryData data = new GalleryHelper().fetchGalleryVideo(context);
        if (data.allVideos != null) {
            // The loop stops one short of the end, so the last video has no next one and nothing
            // happens; the first matching position wins.
            for (int i = 0; i < data.allVideos.size() - 1; i++) {
                if (data.allVideos.get(i) != null && data.allVideos.get(i).getUrl() != null && data.allVideos.get(i).getUrl().equals(mediaclass.getImagepath())) {
                    Intent mIntent = new Intent(activity.getApplicationContext(), VideoPlayerActivity.class);
                    mIntent.putExtra(AppConstants.VIDEOCLASS, data.allVideos.get(i + 1));
                    activity.startActivity(mIntent);
                    activity.finish();
                    break;
                }
            }
        }
    }
    public void preVideoPlay(Context context, PhotosData mediaclass) {
        GalleryHelper.GalleryData data = new GalleryHelper().fetchGalleryVideo(context);
        if (data.allVideos != null) {
            // Starting at 1 means the first video has no previous one, and the call does nothing.
            for (int i = 1; i < data.allVideos.size(); i++) {
                if (data.allVideos.get(i) != null && data.allVideos.get(i).getUrl() != null&& data.allVideos.get(i).getUrl().equals(mediaclass.getImagepath())) {
                    Intent mIntent = new Intent(activity.getApplicationContext(), VideoPlayerActivity.class);
                    mIntent.putExtra(AppConstants.VIDEOCLASS, data.allVideos.get(i-1));
                    activity.startActivity(mIntent);
                    activity.finish();
                    break;
                }
            }
        }
    }



}
