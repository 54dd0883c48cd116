/*
 * Runs a video in a draggable, pinch-scalable overlay window that stays above other apps. onCreate
 * sizes the window from screen density, inflates and adds the layout, and wires up the gesture
 * detectors and buttons. onStartCommand then loads the video and start position passed in the
 * intent. The shared params object is both the window's layout and what the drag code moves. The
 * close, open-full-player, task-removed and destroy paths all detach the overlay through
 * stopViewDisplay, which first checks that the view is still attached.
 */
package com.bravalia.army.gallery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravalia.army.gallery.Helper.VideoDataModel;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.activities.VideoPlayerActivity;
import com.bravalia.army.gallery.customViews.VodView;
import com.bravalia.army.gallery.listner.MiniScreenScaleGestureListner;
import com.bravalia.army.gallery.listner.MiniScreenSimpleGestureListener;
import com.bravalia.army.gallery.utils.MyPrefrences;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shows the current video in a small floating window drawn over other apps.
 */
public class FloatingScreenService extends Service {

    /**
     * Window manager that owns the overlay; set in onCreate and used by every add, update and
     * remove of mTopView.
     */
    WindowManager wm;
    /**
     * Layout params of the overlay window, built by createWindowParams. The drag listener moves
     * the window by changing x and y on this same object and passing it back to updateViewLayout.
     */
    WindowManager.LayoutParams params;
     /**
      * Window size in pixels. createWindowParams overwrites it before the window is added.
      */
     int height = 420, width = 650;
    ViewGroup mTopView;
    LayoutInflater li;
    public VodView videoView;
    ImageView imageViewcancel, imageViewchangeview,imageVieworientation,imageViewminiscreenplaypause;
    LinearLayout linearoption;
    /**
     * Raw screen position of the finger at ACTION_DOWN, the reference point for every later move.
     */
    float touchedx,touchedy;
    /**
     * Window position saved at ACTION_DOWN. Each move adds the finger's offset to this saved
     * start, not to the current position, so every step is computed from the same origin.
     */
    int y_cood, x_cood;
    /**
     * Video last delivered by onStartCommand; null until one arrives. The change-view button
     * passes it on to the full player.
     */
    VideoDataModel video;
    /**
     * Created in onCreate with no looper argument, so it runs posted work on the main thread,
     * where the overlay was added. stopViewDisplay depends on this.
     */
    public Handler mUiHandler;
    MyPrefrences myPrefrences;
    public ScaleGestureDetector mScaleGestureDetector;
    public GestureDetector mGestureDetector;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the overlay once for each service instance. createWindowParams must run before addView
     * because it is what creates params.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mUiHandler = new Handler();
        x_cood=0; y_cood=0;
        myPrefrences = new MyPrefrences(getApplicationContext());
        createWindowParams(this);
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the view has no layout params until addView gives it the
        // window's.
        mTopView = (ViewGroup) li.inflate(R.layout.service_floatingscreen, null);
        imageViewcancel = mTopView.findViewById(R.id.imageViewcancel);
        imageViewchangeview = mTopView.findViewById(R.id.imageViewchangeview);
        imageVieworientation  = mTopView.findViewById(R.id.imageVieworientation);
        videoView = mTopView.findViewById(R.id.fragmentvideoplayer_videoview);
        linearoption=mTopView.findViewById(R.id.linearoption);
        imageViewminiscreenplaypause = mTopView.findViewById(R.id.imageViewminiscreenplaypause);
        linearoption.setVisibility(View.VISIBLE);
        // Must come before the detector setup below. The scale listener is handed
        // mTopView.getLayoutParams(), which holds the window params only once the view has been
        // added.
        wm.addView(mTopView, params);
        mScaleGestureDetector = new ScaleGestureDetector(this,new MiniScreenScaleGestureListner(mTopView.getLayoutParams(),videoView,this));
        mGestureDetector = new GestureDetector(this,new MiniScreenSimpleGestureListener(getApplicationContext(),videoView,imageViewminiscreenplaypause));
        settingthings();
    }

    private void createWindowParams(Context context) {
        final double density = context.getResources().getDisplayMetrics().density;
        // Picks a pixel size by density bucket. Density 3.0 and above, and anything below 1.0, get
        // the largest size of 420 by 650. For example, density 2.75 fails the 4.0 and 3.0 tests
        // and lands on 2.0, giving height 320 and width 550.
        if (density >= 4.0) {
            height = 420;
            width = 650;
        } else if (density >= 3.0) {
            height = 420;
            width = 650;
        } else if (density >= 2.0) {
            height = 320;
            width = 550;
        } else if (density >= 1.5) {
            height = 220;
            width = 450;
        } else if (density >= 1.0) {
            height = 120;
            width = 350;
        } else{
            height = 420;
            width = 650;
        }
        System.out.println(height+" "+width);
         // TYPE_APPLICATION_OVERLAY is the overlay type required from Android O on, and
         // TYPE_SYSTEM_ALERT is used before it. FLAG_NOT_FOCUSABLE keeps key input with the app
         // underneath. FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows
         // behind it.
         params= new WindowManager.LayoutParams(
                width,
                height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
    }

    /**
     * Hooks up the overlay's controls and drag handling. It runs once from onCreate after both
     * detectors exist, because the touch listener calls them.
     */
    public void settingthings() {
        imageVieworientation.setVisibility(View.GONE);
        imageViewcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed here first, so the removal that stopViewDisplay posts finds
                // no parent and does nothing. stopSelf leads to onDestroy, which stops playback.
                wm.removeView(mTopView);
                stopViewDisplay();
                stopSelf();
            }
        });
        imageViewchangeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the video and the current playback position to the full-screen player so
                // it can resume there. FLAG_ACTIVITY_NEW_TASK is needed because a Service has no
                // task of its own to start an activity into.
                Intent intent = new Intent(FloatingScreenService.this, VideoPlayerActivity.class);
                intent.putExtra("videoclass", video);
                intent.putExtra("videoposition", videoView.getCurrentPosition());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                wm.removeView(mTopView);
                // Stopping the service runs onDestroy, whose stopViewDisplay skips the removal
                // because the view is already detached.
                getApplicationContext().stopService(new Intent(getApplicationContext(), FloatingScreenService.class));
            }
        });


        mTopView.setOnTouchListener(new View.OnTouchListener() {
            // Same object as params, captured when the listener is built.
            WindowManager.LayoutParams windowParams = params;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event before the drag logic runs, so taps and pinches
                // work alongside dragging.
                FloatingScreenService.this.mGestureDetector.onTouchEvent(event);
                FloatingScreenService.this.mScaleGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        x_cood=windowParams.x;
                        y_cood=windowParams.y;
                        // Raw coordinates are relative to the screen, not the view. The view moves
                        // with the finger, so view-relative values would not give a steady offset.
                        touchedx=event.getRawX();
                        touchedy=event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        linearoption.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new position is the start position plus how far the finger has
                        // moved. Example: the window is at x 100 and the finger went down at raw x
                        // 300; with the finger now at 350, x becomes 100 + 50 = 150.
                        windowParams.x=(int)(x_cood+(event.getRawX()-touchedx));
                        windowParams.y=(int)(y_cood+(event.getRawY()-touchedy));
                        wm.updateViewLayout(mTopView, windowParams);
                        // Controls are hidden while dragging and shown again on ACTION_UP.
                        linearoption.setVisibility(View.INVISIBLE);
                        break;
                }
                // Returning false does not consume the event, so the view's own touch handling
                // also receives it.
                return false;
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("onTaskRemoved called");
        // Called when the app's task is removed from recents; the overlay is detached and the
        // service is stopped.
        super.onTaskRemoved(rootIntent);
        // stop service
        stopViewDisplay();
        this.stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the parcelable, including a restart with a null intent, leaves the
        // current video as it is.
        if (intent!=null && intent.getParcelableExtra("videoclass")!=null){
            video = intent.getParcelableExtra("videoclass");
            int positionvideo = intent.getIntExtra("videoposition",0);
            if (video!=null && video.getUrl()!=null){
                // Each start that carries a video replaces what the player shows. seekTo after
                // start moves to the position passed in, which defaults to 0.
                videoView.setVideoURI(Uri.parse(video.getUrl()));
                videoView.start();
                videoView.seekTo(positionvideo);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts a removal of the overlay to the UI thread once, then shuts its scheduler down. The
     * getParent() check skips a view that is already detached.
     */
    public void stopViewDisplay() {
        // A new single-thread scheduler is made on each call; an initial delay of 0 runs the task
        // at once.
        final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Shutting down inside the first run cancels the one-second repeats while letting
                // the current run complete.
                scheduler.shutdown();

                // The removal goes through mUiHandler because the scheduler runs on a worker
                // thread, and the view must be removed on the thread that added it.
                FloatingScreenService.this.mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FloatingScreenService.this.mTopView != null && FloatingScreenService.this.mTopView.getParent() != null) {
                            FloatingScreenService.this.wm.removeView(FloatingScreenService.this.mTopView);
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * A stop from outside, such as FloatingScreenServicesExtra's, ends playback and removes the
     * overlay too.
     */
    @Override
    public void onDestroy() {
        // Playback is stopped before the view is detached.
        videoView.stopPlayback();
        stopViewDisplay();
        super.onDestroy();
    }

}
