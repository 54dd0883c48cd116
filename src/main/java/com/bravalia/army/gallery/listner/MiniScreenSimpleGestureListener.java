package com.bravalia.army.gallery.listner;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.customViews.VodView;

/**
 * Taps on the floating window: a single tap pauses a playing video or resumes a paused one, and
 * the icon shows the action the next tap takes.
 */
public class MiniScreenSimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
    Context context;
    VodView videoView;
    ImageView imageViewplaypause;

    public MiniScreenSimpleGestureListener(Context context, VodView videoView, ImageView imageViewplaypause) {
        this.context = context;
        this.videoView = videoView;
        this.imageViewplaypause = imageViewplaypause;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (videoView.isPlaying()) {
            videoView.pause();
            imageViewplaypause.setImageResource(R.drawable.play);
        } else {
            videoView.start();
            imageViewplaypause.setImageResource(R.drawable.pause);
        }
        return true;
    }
}
