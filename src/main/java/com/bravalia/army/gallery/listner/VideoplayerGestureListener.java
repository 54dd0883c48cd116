package com.bravalia.army.gallery.listner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravalia.army.gallery.Helper.CommonMethods;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.customViews.CustomMediaController;
import com.bravalia.army.gallery.customViews.VodView;

/**
 * Gestures on the player screen. A single tap shows or hides the controls. A drag that starts
 * sideways seeks: a drag across the whole screen width moves through the whole video. A drag
 * that starts upward or downward sets the brightness on the left half and the volume on the
 * right half. Each drag shows its overlay box; VideoPlayerActivity hides the boxes when the
 * finger lifts.
 */
public class VideoplayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int NONE = 0, SEEK = 1, BRIGHTNESS = 2, VOLUME = 3;
    Activity activity;
    VodView videoView;
    CustomMediaController controller;
    AudioManager audioManager;
    /**
     * What the current drag does, fixed by its first scroll; the start values are taken on the
     * touch down.
     */
    int mode = NONE;
    int startPosition, startVolume;
    float startBrightness;

    public VideoplayerGestureListener(Activity activity, VodView videoView, CustomMediaController controller) {
        this.activity = activity;
        this.videoView = videoView;
        this.controller = controller;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mode = NONE;
        startPosition = videoView.getCurrentPosition();
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system brightness; drags start midway.
        if (startBrightness < 0) {
            startBrightness = 0.5f;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (controller.isShowing) {
            controller.hide();
        } else {
            controller.show();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            return false;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float deltaX = e2.getX() - e1.getX();
        // Upward is positive, so dragging up raises brightness and volume.
        float deltaY = e1.getY() - e2.getY();
        if (mode == NONE) {
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                mode = SEEK;
            } else if (e1.getX() < metrics.widthPixels / 2f) {
                mode = BRIGHTNESS;
            } else {
                mode = VOLUME;
            }
        }
        if (mode == SEEK) {
            int duration = videoView.getDuration();
            int target = Math.max(0, Math.min(duration, startPosition + (int) (deltaX / metrics.widthPixels * duration)));
            videoView.seekTo(target);
            showBox(R.id.app_video_fastForward_box, CommonMethods.getDurationForController(target) + " / " + CommonMethods.getDurationForController(duration));
        } else if (mode == BRIGHTNESS) {
            float brightness = Math.max(0.01f, Math.min(1f, startBrightness + deltaY / metrics.heightPixels));
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
            showBox(R.id.app_video_brightness_box, (int) (brightness * 100) + "%");
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = Math.max(0, Math.min(max, startVolume + Math.round(deltaY / metrics.heightPixels * max)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showBox(R.id.app_video_volume_box, (max == 0 ? 0 : volume * 100 / max) + "%");
        }
        return true;
    }

    /**
     * Shows the overlay box; a box that is a TextView also shows the value.
     */
    private void showBox(int id, String value) {
        View box = activity.findViewById(id);
        box.setVisibility(View.VISIBLE);
        if (box instanceof TextView) {
            ((TextView) box).setText(value);
        }
    }
}
