/*
 * Shows the gallery's settings screen and keeps each option in step with values stored through
 * Utils under string keys. onCreate sets the window brightness from the stored brightness flag.
 * init then binds the views, getCheckedValue copies the stored values into the boolean fields and
 * checkbox images, and buttonClick installs handlers that flip a field, save the new value and
 * redraw its image. Because each toggle flips the in-memory field rather than re-reading storage,
 * the fields must be loaded before any click is handled. The slideshow interval and thumbnail
 * columns are edited through dialogs, and a back press reports RESULT_OK.
 */
package com.bravalia.army.gallery.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.utils.Utils;

/**
 * Activity for managing settings
 */
public class SettingActivity extends AppCompatActivity {

    ImageView imgBack;

    RelativeLayout lout_includeVideo, lout_Camera, lout_checkUpdate, lout_brightness,lout_fingerprint;
    LinearLayout lout_slideshow_interval;

    ImageView ivIncludeVideos, ivCameraPosition, ivBrightness,ivfingerprint;
    Toolbar toolbar;

    TextView tvinterval;

    /**
     * These flags mirror the stored settings and decide which way the next tap toggles. Their
     * initial values are only defaults until getCheckedValue overwrites them.
     */
    boolean
            isBrightness = false,
            isCameraFirst = false,
            isVideoIncluded = true,isFigerprint=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // With the flag off, screenBrightness is derived from buttonBrightness. At its framework
        // default of -1 this gives about -0.0039, and any negative value lets the system
        // brightness apply. With the flag on, 1f forces full brightness for this window.
        if(Utils.getBrightness(getApplicationContext(),"param_valid_brightness") == 0){
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = layout.buttonBrightness/255f;
            getWindow().setAttributes(layout);
        }else{
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = 1f;
            getWindow().setAttributes(layout);
        }


        init();
    }

    public void init() {
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(v -> onBackPressed());

        lout_includeVideo = findViewById(R.id.lout_includeVideo);
        lout_Camera = findViewById(R.id.lout_Camera);
        lout_checkUpdate = findViewById(R.id.lout_checkUpdate);
        lout_brightness = findViewById(R.id.lout_brightness);
        lout_fingerprint = findViewById(R.id.lout_fingerprint);
        lout_slideshow_interval = findViewById(R.id.lout_slideshow_interval);

        ivIncludeVideos = findViewById(R.id.ivIncludeVideos);
        ivCameraPosition = findViewById(R.id.ivCameraPosition);
        ivBrightness=findViewById(R.id.ivBrightness);
        ivfingerprint= findViewById(R.id.ivfingerprint);
        tvinterval = findViewById(R.id.tvinterval);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        // The flags must be loaded before the click handlers can be used, because each handler
        // toggles from the current field value.
        getCheckedValue();
        buttonClick();
    }

    public void getCheckedValue() {

        tvinterval.setText(Utils.getSlideshowInterval(getApplicationContext(),"param_valid_slideshow_interval")+" seconds");

        if(!(Utils.getfingerprintlock(getApplicationContext(),"param_valid_fingerprint"))){
            isFigerprint= false;
            ivfingerprint.setBackgroundResource(R.drawable.iv_unchecked);
        }else {
            isFigerprint= true;
            ivfingerprint.setBackgroundResource(R.drawable.iv_checked);
        }

        // The stored values are tested in different ways here. Video counts as included only when
        // the value is exactly 1, while camera and brightness count as on for any value other than
        // 0. A stored 2, for example, would show video unchecked but camera checked.
        if (Utils.getIncludedVideo(getApplicationContext(),"param_valid_video_included") == 1) {
            isVideoIncluded = true;
            ivIncludeVideos.setBackgroundResource(R.drawable.iv_checked);
        } else {
            isVideoIncluded = false;
            ivIncludeVideos.setBackgroundResource(R.drawable.iv_unchecked);
        }

        if (Utils.getCameraFirst(getApplicationContext(),"param_valid_camera_first") == 0) {
            isCameraFirst = false;
            ivCameraPosition.setBackgroundResource(R.drawable.iv_unchecked);
        } else {
            isCameraFirst = true;
            ivCameraPosition.setBackgroundResource(R.drawable.iv_checked);
        }

        if (Utils.getBrightness(getApplicationContext(),"param_valid_brightness") == 0) {
            isBrightness = false;
            ivBrightness.setBackgroundResource(R.drawable.iv_unchecked);
        } else {
            isBrightness = true;
            ivBrightness.setBackgroundResource(R.drawable.iv_checked);
        }
        Log.e("value___","value___"+Utils.getfingerprintlock(getApplicationContext(),"param_valid_fingerprint"));
    }


    public void buttonClick() {

        // Each toggle handler follows the same order: flip the field, save 0/1 (or false/true for
        // fingerprint), then swap the checkbox image, so storage and the UI stay matched.
        lout_brightness.setOnClickListener(v -> {

            if (isBrightness) {
                isBrightness = false;
                Utils.saveBrightness(getApplicationContext(),"param_valid_brightness", 0);
                ivBrightness.setBackgroundResource(R.drawable.iv_unchecked);
            } else {
                isBrightness = true;
                Utils.saveBrightness(getApplicationContext(),"param_valid_brightness", 1);
                ivBrightness.setBackgroundResource(R.drawable.iv_checked);
            }

            // The handler re-reads the value it just saved and applies the same window rule as
            // onCreate, so the brightness change takes effect at once without reopening the
            // screen.
            if(Utils.getBrightness(getApplicationContext(),"param_valid_brightness") == 0){
                WindowManager.LayoutParams layout = getWindow().getAttributes();
                layout.screenBrightness = layout.buttonBrightness/255f;
                getWindow().setAttributes(layout);
            }else{
                WindowManager.LayoutParams layout = getWindow().getAttributes();
                layout.screenBrightness = 1f;
                getWindow().setAttributes(layout);
            }
        });


        lout_checkUpdate.setOnClickListener(v -> {
            rateApplication();

        });

        lout_includeVideo.setOnClickListener(view -> {
            if (isVideoIncluded) {
                isVideoIncluded = false;
                Utils.saveIncludedVideo(getApplicationContext(),"param_valid_video_included", 0);
                ivIncludeVideos.setBackgroundResource(R.drawable.iv_unchecked);
            } else {
                isVideoIncluded = true;
                Utils.saveIncludedVideo(getApplicationContext(),"param_valid_video_included", 1);
                ivIncludeVideos.setBackgroundResource(R.drawable.iv_checked);
            }
        });


        lout_Camera.setOnClickListener(view -> {
            if(isCameraFirst){
                isCameraFirst = false;
                Utils.saveCameraFirst(getApplicationContext(),"param_valid_camera_first", 0);
                ivCameraPosition.setBackgroundResource(R.drawable.iv_unchecked);
            }else{
                isCameraFirst = true;
                Utils.saveCameraFirst(getApplicationContext(),"param_valid_camera_first", 1);
                ivCameraPosition.setBackgroundResource(R.drawable.iv_checked);
            }
        });



        lout_slideshow_interval.setOnClickListener(v -> {
            setSlideshowInterval();

        });

        lout_fingerprint.setOnClickListener(view -> {

            if (isFigerprint) {
                isFigerprint= false;
                Utils.saveFingerprintLock(getApplicationContext(),"param_valid_fingerprint", false);
                ivfingerprint.setBackgroundResource(R.drawable.iv_unchecked);
                Toast.makeText(this, "Disable Fingerprint Lock", Toast.LENGTH_LONG).show();
            } else {

                isFigerprint = true;
                Utils.saveFingerprintLock(getApplicationContext(),"param_valid_fingerprint", true);
                ivfingerprint.setBackgroundResource(R.drawable.iv_checked);
                Toast.makeText(this, "Enable Fingerprint Lock", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Opens a number-only dialog prefilled with the current interval. On Ok, it saves the typed
     * value and refreshes the label.
     */
    public void setSlideshowInterval() {


        AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);

        alert.setTitle("Slideshow interval(Sec.)");

        final EditText input = new EditText(SettingActivity.this);

        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        // LengthFilter(2) caps the entry at two characters, so a parsed value falls between 0 and
        // 99. Entering "00" saves 0.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        input.setText(""+Utils.getSlideshowInterval(getApplicationContext(),"param_valid_slideshow_interval"));

        alert.setView(input);
        // Places the cursor after the prefilled number so typing appends to it or backspace clears
        // it.
        input.setSelection(input.getText().length());
        alert.setPositiveButton("Ok", (dialog, whichButton) -> {

            // When the field is empty nothing is saved or parsed, so an empty string never reaches
            // Integer.parseInt. The dialog's positive button still closes it.
            if (input.getText().length() != 0) {

                Utils.saveSlideshowInterval(getApplicationContext(),"param_valid_slideshow_interval", Integer.parseInt(input.getText().toString()));
                // The label is rebuilt from storage rather than from the parsed number, so it
                // shows whatever Utils returns for the key.
                tvinterval.setText(Utils.getSlideshowInterval(getApplicationContext(),"param_valid_slideshow_interval")+" seconds");
                dialog.cancel();
            }
        });
        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());
        alert.show();
    }

    /**
     * Method for converting pixels to dp
     */
    public static int convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Divides by the density scale, densityDpi/160. For example, 300 px at 480 dpi gives 300 /
        // 3 = 100. The int cast truncates, so 250 px at 480 dpi gives 83.33, returned as 83.
        float dp = px / (metrics.densityDpi / 160f);

        return (int) dp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the store page launched with request code 55 arrive here but are only
        // passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On Back Pressed used for : Result OK
     */
    @Override
    public void onBackPressed() {
        // The back arrow also routes here through imgBack, so both exits finish with RESULT_OK and
        // no data.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Show thumbnail list dialog
     */
    public void showThumbnailListDialogue() {

        final CharSequence[] items = {"2 in portrait", "3 in portrait", "4 in portrait"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Thumbnail columns")
                .setSingleChoiceItems(items, Utils.getIntegerFromUserDefaults(getApplicationContext(),"param_valid_column") - 2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reverses the mapping above: tapping item index 2 stores 4 columns. The
                        // dialog closes right after saving.
                        Utils.saveIntegerToUserDefaults(getApplicationContext(), "param_valid_column", which + 2);

                        dialog.dismiss();
                    }
                })
                .setPositiveButton("CANCEL", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Method used for rate application on google play
     */
    public void rateApplication() {

        // The market: scheme asks an installed store app to open this package's details page;
        // without one, the store's web page opens instead.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            // If no activity can handle the market: URI, startActivityForResult throws
            // ActivityNotFoundException. The catch then retries with the https listing URL,
            // keeping the same request code.
            startActivityForResult(rateIntent, 55);
        } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())), 55);
        }
    }
}
