/*
 * Shows the details of one image that the caller passes as intent extras: title, created and added
 * dates, file size, orientation, resolution and path. onCreate sets brightness and then calls
 * init. init reads the extras, binds the views and fills them. It shows a resolution only for
 * albumtype "0" when the file decodes to a bitmap. Both the back row and the back key return
 * RESULT_OK.
 */
package com.bravalia.army.gallery.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;

public class ImageDetailActivity extends Activity {

    LinearLayout loutBack;
    TextView tvCreated, tvAdded, tvNoLocation, tvTitle, tvSize, tvOrientation, tvResolution, tvPath;

    String imagepath, createddate, addeddate, albumtype, resolution;
    int rotate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imagedetail);
        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            // A stored value of 0 scales buttonBrightness down by 255. Any other value forces full
            // brightness.
            layout.screenBrightness = layout.buttonBrightness / 255.0f;
            getWindow().setAttributes(layout);
        } else {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = 1;
            getWindow().setAttributes(layout);
        }
        init();
    }

    public void init() {

        // The imagepath and albumtype extras must be present. A null path fails at new File, and a
        // null albumtype fails at the equals check below.
        imagepath = getIntent().getStringExtra("imagepath");
        // A missing rotate extra shows as orientation 0. The value is printed raw, with no unit.
        rotate = getIntent().getIntExtra("rotate", 0);
        createddate = getIntent().getStringExtra("createdate");
        addeddate = getIntent().getStringExtra("addeddate");
        albumtype = getIntent().getStringExtra("albumtype");
        resolution = getIntent().getStringExtra("resolution");


        loutBack = findViewById(R.id.loutBack);
        tvCreated = findViewById(R.id.tvCreated);
        tvAdded = findViewById(R.id.tvAdded);
        tvNoLocation = findViewById(R.id.tvNoLocation);
        tvTitle = findViewById(R.id.tvTitle);
        tvSize = findViewById(R.id.tvSize);
        tvOrientation = findViewById(R.id.tvOrientation);
        tvResolution = findViewById(R.id.tvResolution);
        tvPath = findViewById(R.id.tvPath);


        File imageFile = new File(imagepath);
        tvTitle.setText("Title: " + imageFile.getName());
        tvCreated.setText("Created:  " + createddate);
        tvAdded.setText("Added: " + addeddate);
        // Integer division drops the remainder, so 1500 bytes becomes 1 KB and anything under 1024
        // bytes becomes 0 KB.
        long lengthKb = (imageFile.length() / 1024);
        tvSize.setText("File Size: " + size(lengthKb));
        tvOrientation.setText("Orientation: " + rotate);

        if (albumtype.equals("0")) {
            File file = new File(imagepath);
            // The whole image is decoded only to read its width and height. A file that cannot be
            // decoded returns null, and the resolution row is hidden.
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bmp != null) {
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                tvResolution.setText("Resolution: " + width + " x " + height);
                tvResolution.setVisibility(View.VISIBLE);
            } else {
                tvResolution.setVisibility(View.GONE);
            }
        } else {
            tvResolution.setVisibility(View.GONE);
        }

        tvPath.setText("Path: " + imagepath);
        tvNoLocation.setText("No Location");

        buttonClick();
    }

    // size is given in KB; shown in MB once it exceeds 1 MB
    public String size(long size) {
        // With 2048 KB, sizeMb is 2.0 and the result is "2.00 MB". With exactly 1024 KB, sizeMb is
        // 1.0, which is not above 1, so the result is "1024.00 KB".
        double sizeMb = (double) size / 1024;
        DecimalFormat format = new DecimalFormat("0.00");

        if (sizeMb > 1)
            return format.format(sizeMb).concat(" MB");
        return format.format(size).concat(" KB");
    }

    public void buttonClick() {
        loutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The result carries no data; it only tells the caller that the screen was closed.
                setResult(RESULT_OK);
                finish();

            }
        });


    }

    @Override
    public void onBackPressed() {
        // The back key returns the same RESULT_OK as the on-screen back row.
        setResult(RESULT_OK);
        finish();
    }
}
