/*
 * Looks up four child views by id inside adView and registers them as the headline, body,
 * call-to-action and icon views. It then copies the ad's text and icon into them. setNativeAd is
 * the last step.
 */
package com.bravalia.army.gallery.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalia.army.gallery.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Fills an inflated google_ad_unified view with a loaded native ad's assets and binds the ad.
 * Body, call to action and icon are optional assets: a missing one hides its view.
 */
public class Google_Native_View {

    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);

        // The headline is set directly, without the null check the other assets get.
        headline.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space, so the layout does not shift; the icon below uses
            // GONE, so its space collapses.
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // Called after every asset view is registered and filled, so the ad view binds to views
        // that already show the ad.
        adView.setNativeAd(nativeAd);
    }
}
