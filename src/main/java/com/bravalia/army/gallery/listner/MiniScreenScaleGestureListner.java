package com.bravalia.army.gallery.listner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bravalia.army.gallery.customViews.VodView;
import com.bravalia.army.gallery.service.FloatingScreenService;

/**
 * Pinch on the floating window: width and height grow or shrink by the scale factor, between a
 * quarter of the screen width and the whole screen.
 */
public class MiniScreenScaleGestureListner extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    ViewGroup.LayoutParams params;
    VodView videoView;
    FloatingScreenService floatingScreenService;

    /**
     * params are the window's own layout params (the floating view's, read after addView), so the
     * drag handling of the service sees the new size too.
     */
    public MiniScreenScaleGestureListner(ViewGroup.LayoutParams params, VodView videoView, FloatingScreenService floatingScreenService) {
        this.params = params;
        this.videoView = videoView;
        this.floatingScreenService = floatingScreenService;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        DisplayMetrics metrics = floatingScreenService.getResources().getDisplayMetrics();
        float factor = detector.getScaleFactor();
        int width = (int) (params.width * factor);
        int height = (int) (params.height * factor);
        // Both sides change together, so the window keeps its proportions: it grows while it fits
        // the screen and shrinks down to a quarter of the screen width.
        if (factor > 1 ? width <= metrics.widthPixels && height <= metrics.heightPixels : width >= metrics.widthPixels / 4) {
            params.width = width;
            params.height = height;
            // The floating view is the root of the window that holds the video view.
            WindowManager wm = (WindowManager) floatingScreenService.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(videoView.getRootView(), params);
        }
        return true;
    }
}
