/*
 * Holds an ad row's view; the constructor only looks up the FrameLayout with id google_native_lay1
 * and keeps it as frameLayout.
 */
package com.bravalia.army.gallery.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.bravalia.army.gallery.R;

public class ViewHolder_Ads extends RecyclerView.ViewHolder {
    public FrameLayout frameLayout;
    public NativeAdLayout native_ad_container;

    public ViewHolder_Ads(View view) {
        super(view);
        frameLayout = view.findViewById(R.id.google_native_lay1);

    }

}
