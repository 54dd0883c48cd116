/*
 * Security page: its button opens PrivateActivity, and its back image runs the normal back
 * handling.
 */
package com.bravalia.army.gallery.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.utils.CustomButton;

public class secritypage extends AppCompatActivity {

    CustomButton btn_security;
    Toolbar toolbar;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secritypage);

        btn_security = findViewById(R.id.btn_security);
        imgBack = findViewById(R.id.imgBack);

        btn_security.setOnClickListener(view -> startActivity(new Intent(secritypage.this, PrivateActivity.class)));

        // Reuses onBackPressed, so the image acts like the system Back key.
        imgBack.setOnClickListener(view -> onBackPressed());

    }

}
