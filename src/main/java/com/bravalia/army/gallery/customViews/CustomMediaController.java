/*
 * Drives the playback controls of a video screen: it binds buttons and a seek bar found in the
 * activity's layout to a VodView, refreshes the time text and seek bar every 500 ms, and slides
 * the title bar and control bar in and out. The constructor must run init, setting and secondTick
 * in that order, because setting uses the views that init looks up. Pausing shows a dialog with a
 * banner ad when the device is online, and playing dismisses it. Previous and next are handed to
 * MediaPlayer_Helper along with the current PhotosData.
 */
package com.bravalia.army.gallery.customViews;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.bravalia.army.gallery.Helper.CommonMethods;
import com.bravalia.army.gallery.Helper.MediaPlayer_Helper;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.MyPrefrences;

public class CustomMediaController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * isPlaying selects the play or pause icon on each tick; isShowing stops the hide runnable
     * from hiding bars that are already hidden.
     */
    public boolean isPlaying = true;public boolean isShowing = true;
    View controllerView;
    TextView time_current, time_max;
    SeekBar controller_seekbar;
    ImageButton previous, fastbackward, play, fastforward, next;
    VodView videoView;
    int count = 0;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3500;
    /**
     * Seconds jumped by one fast-forward or fast-backward press.
     */
    private static final int FAST_ACTION = 10;
    /**
     * The seek bar works in whole seconds, and this converts between seconds and the player's
     * milliseconds.
     */
    private static final int MILLISEC = 1000; // milliseconds
    private static final int UIUPDATE_MILLISEC = 500;
    /**
     * Used only for the auto-hide timer, separate from the tick handler.
     */
    private Handler mHandler = new Handler();
    LinearLayout titlebar;
    private TranslateAnimation controllerUpWardAnimate;
    private TranslateAnimation controllerDownWardAnimate;
    private TranslateAnimation titleUpWardAnimate;
    private TranslateAnimation titleDownWardAnimate;
    Runnable runnable;
    Handler handler;
    private MediaPlayer_Helper mediaPlayer_helper;
    private final Runnable mHideRunnable = () -> {
        if (isShowing) {
            hide();
        }
    };
    private PhotosData videoDataModel;
    Activity activity;
    private MyPrefrences myPrefrences;
    private Dialog dialog;
    private ProgressDialog progressDialog;

    public CustomMediaController(Activity activity, PhotosData videoDataModel, VodView passedVideoView) {
        this.activity = activity;
        this.videoDataModel = videoDataModel;
        videoView = passedVideoView;
        myPrefrences = new MyPrefrences(activity);
        mediaPlayer_helper = new MediaPlayer_Helper(activity);
        init();
        setting();

        secondTick();


    }


    public void init() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.ads_dailg);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Please Wait Few Second Show Ads..");
        ImageView close = dialog.findViewById(R.id.close);
        // The ad is requested while the dialog is built, so it can already be loaded when pause
        // first shows the dialog.
        Google_bannerad(Google_ID.get_GOOGLE_AD_ID(activity, "third_a_banner"));
        close.setOnClickListener(view -> dialog.dismiss());
        controllerView = activity.findViewById(R.id.controller);
        titlebar = activity.findViewById(R.id.titlebar);
        time_current = activity.findViewById(R.id.time_current);
        time_max = activity.findViewById(R.id.time_max);
        controller_seekbar = activity.findViewById(R.id.controller_seekbar);

        previous = activity.findViewById(R.id.previous);
        fastbackward = activity.findViewById(R.id.fastbackward);
        play = activity.findViewById(R.id.play);
        fastforward = activity.findViewById(R.id.fastforward);
        next = activity.findViewById(R.id.next);

        // Slide offsets come from the bar heights at this moment and are not recomputed later.
        titleUpWardAnimate = new TranslateAnimation(0, 0, 0, -titlebar.getHeight());
        titleDownWardAnimate = new TranslateAnimation(0, 0, -titlebar.getHeight(), 0);
        controllerUpWardAnimate = new TranslateAnimation(0, 0, controllerView.getHeight(), 0);
        controllerDownWardAnimate = new TranslateAnimation(0, 0, 0, controllerView.getHeight());
    }

    public void setting() {

        // Example: a 95400 ms video gives a maximum of 95, so progress is in whole seconds.
        controller_seekbar.setMax(videoView.getDuration() / MILLISEC);
        controller_seekbar.setOnSeekBarChangeListener(this);

        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        fastbackward.setOnClickListener(this);
        fastforward.setOnClickListener(this);
        play.setOnClickListener(this);

        // The starting state follows the autoplay preference; starting paused also shows the ad
        // dialog if the device is online.
        if (myPrefrences.getISAUTOPLAY()) {
            play();
        } else {
            pause();
        }
    }

    private void secondTick() {

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself before updating, giving a refresh about every 500 ms, until the
                // activity is destroyed.
                if (activity.isDestroyed()) {
                    return;
                }
                handler.postDelayed(this, UIUPDATE_MILLISEC);
                updateView();
            }
        };
        // The first tick runs at once; each later tick schedules the next one.
        handler.postDelayed(runnable, 0);

    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void updateView() {
        String beginTime = CommonMethods.getDurationForController(videoView.getCurrentPosition());
        String endTime = CommonMethods.getDurationForController(videoView.getDuration());
        time_current.setText(beginTime + " / " + endTime);
        controller_seekbar.setProgress(videoView.getCurrentPosition() / MILLISEC);
        play.setImageResource(isPlaying ? R.drawable.pause : R.drawable.play);
        // Example: with a duration of 60500 ms (60 s), a position of 59000 ms (59 s) meets 59 >=
        // 59, so playback jumps to the start if repeat is on.
        if (videoView.getCurrentPosition() / MILLISEC >= videoView.getDuration() / MILLISEC - 1) {
            if (myPrefrences.getISREPEATLOOPING()) {

                videoView.seekTo(0);

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each id is checked separately; a view matches at most one branch.
        int id = view.getId();
        if (id == R.id.previous) {
            onPreviousClick();

        }
        if (id == R.id.next) {
            onNextClick();

        }
        if (id == R.id.fastbackward) {
            onFastBackWard();

        }
        if (id == R.id.fastforward) {
            onFastForward();

        }
        if (id == R.id.play) {
            if (isPlaying) {
                pause();
            } else {
                play();
            }

        }


    }

    public void play() {
        dialog.dismiss();

        videoView.start();
        isPlaying = true;
    }

    public void pause() {
        if (isOnline()) {
            dialog.show();

        }
        videoView.pause();
        isPlaying = false;
    }

    public void show() {
        // Showing the bars keeps immersive mode but brings the system bars back.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        slideAnim(titleDownWardAnimate, titlebar, false);
        slideAnim(controllerUpWardAnimate, controllerView, false);
        // The bars hide again after 3.5 s only when the auto-hide preference is set.
        if (myPrefrences.getAUTOCONTROLHIDE()) {

            delayedHide(AUTO_HIDE_DELAY_MILLIS);
        }
        isShowing = true;
    }

    public void hide() {
        // Hiding enters sticky immersive fullscreen, so the system bars reappear only briefly on a
        // swipe.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        slideAnim(titleUpWardAnimate, titlebar, true);
        slideAnim(controllerDownWardAnimate, controllerView, true);
        isShowing = false;
    }


    public void onFastForward() {
        int pos = videoView.getCurrentPosition();
        pos += FAST_ACTION * MILLISEC;
        // Example: at 55000 ms in a 60000 ms video, 55000 + 10000 exceeds the duration and is
        // clamped to 60000.
        if (pos >= videoView.getDuration()) {
            pos = videoView.getDuration();
        }
        videoView.seekTo(pos);


    }

    public void onFastBackWard() {
        int pos = videoView.getCurrentPosition();
        pos -= FAST_ACTION * MILLISEC;
        // Example: at 4000 ms, 4000 - 10000 = -6000, which is clamped to 0.
        if (pos <= 0) {
            pos = 0;
        }

        videoView.seekTo(pos);
    }

    public void onPreviousClick() {
        mediaPlayer_helper.preVideoPlay(activity, videoDataModel);


    }

    public void onNextClick() {
        mediaPlayer_helper.nextVideoPlay(activity, videoDataModel);
    }


    private void delayedHide(int delayMillis) {
        // Removing the pending runnable first means each call to show restarts the full countdown
        // instead of stacking hides.
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, delayMillis);
    }

    public void slideAnim(TranslateAnimation translateAnimation, View view, boolean hide) {
        // Visibility changes before the animation starts; hide true hides the view.
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
        translateAnimation.setDuration(500L);
        view.startAnimation(translateAnimation);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // onProgressChanged does nothing, so the video seeks only when the thumb is released;
        // progress is converted back from seconds, for example 42 becomes 42000 ms.
        videoView.seekTo(seekBar.getProgress() * MILLISEC);

    }

    /**
     * Builds a medium-rectangle AdView inside the dialog's adView container and requests an ad for
     * the given unit id.
     */
    public void Google_bannerad(String unit) {
        RelativeLayout adContainer = dialog.findViewById(R.id.adView);
        adContainer.setVisibility(View.VISIBLE);
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(unit);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Only a failure of the "third_a_banner" unit triggers one retry with the
                // "third_banner" unit; a failure of any other unit stops here.
                if (unit.matches(Google_ID.get_GOOGLE_AD_ID(activity, "third_a_banner"))) {
                    Google_bannerad(Google_ID.get_GOOGLE_AD_ID(activity, "third_banner"));
                }
            }
        });
        // Each call adds a new AdView, so a retry places a second view in the same container.
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

}
