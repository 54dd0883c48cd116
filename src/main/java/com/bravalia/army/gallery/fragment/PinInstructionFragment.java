/*
 * Shows the PIN instruction screen with a native ad and a submit button that opens the
 * SecurityQuestion activity. Each time the fragment resumes it checks the stored security-question
 * flag and PIN, and once both are present it replaces the container with HidePhotoFragment. The ad
 * is requested through the Google Mobile Ads AdLoader, trying a second unit ID when the first one
 * fails to load.
 */
package com.bravalia.army.gallery.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.securityquestion.SecurityQuestion;
import com.bravalia.army.gallery.utils.CustomButton;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.Google_Native_View;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.Utills;

public class PinInstructionFragment extends Fragment implements View.OnClickListener {
    View inflate;
    protected ImageView imgBack;
    protected CustomButton btnSubmit;
    protected View rootView;
    /**
     * Set by the one-argument constructor or, failing that, in onAttach; every preference and ad
     * call here uses it.
     */
    Activity activity;
    private Animation animjump;
    FrameLayout frameLayout;
    CardView frame;
    private NativeAdLayout nativeBannerAdContainer;
    NativeAdLayout native_ad_container;
    private UnifiedNativeAd google_native_ad;

    public PinInstructionFragment(Activity activity) {
        this.activity=activity;
    }

    /**
     * Used when the system re-creates the fragment; onAttach then supplies the Activity.
     */
    public PinInstructionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills the field when it is empty, so an Activity passed to the constructor is kept.
        if (activity == null) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.pinlock_instruction, container, false);
        // Must come after inflate is assigned, because Google_Native looks up its ad frame in that
        // view.
        Google_Native(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_native"));

        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(inflate);
        return inflate;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent(activity, SecurityQuestion.class);
                // Nothing else happens on submit; the switch to the photo list is left to
                // onResume.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }


    private void initView(View inflate) {
        btnSubmit = inflate.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);


    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back after both values are saved moves straight to the
        // photo list.
        boolean isSecurityQuestionSet = LoginPreferenceManager.GetbooleanData(activity, Utills.ISSECURITYQUESTTIONSET);
        String pin = LoginPreferenceManager.GetStringData(activity, Utills.PASSWORD);
        if (isSecurityQuestionSet && pin != null) {
            // Replaces whatever fragment is in R.id.container, this one included, and is not added
            // to the back stack.
            getFragmentManager().beginTransaction().replace(R.id.container, new HidePhotoFragment()).commit();
        }
    }

    private void Google_Native(String adUnitId) {

        FrameLayout ad_place = inflate.findViewById(R.id.google_native_lay1);

        AdLoader ad_loader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(google_ad_unified -> {
                    // Each loaded ad is inflated into a fresh NativeAdView, filled by
                    // Google_Native_View, and replaces whatever the frame held.
                    @SuppressLint("InflateParams") NativeAdView unified_view = (NativeAdView) getLayoutInflater().inflate(R.layout.google_ad_unified, null);
                    new Google_Native_View().populateNativeAdView(google_ad_unified, unified_view);
                    ad_place.removeAllViews();
                    ad_place.addView(unified_view);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // Fall back to the secondary ad unit once
                        if (adUnitId.matches(Google_ID.get_GOOGLE_AD_ID(activity, "second_a_native"))) {
                            // The retry uses the "second_native" ID, which fails the check above,
                            // so a second failure ends the chain unless both keys resolve to the
                            // same ID.
                            Google_Native(Google_ID.get_GOOGLE_AD_ID(activity, "second_native"));
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // Loading is asynchronous; the ad or the failure callback arrives after onCreateView has
        // returned.
        ad_loader.loadAd(new AdRequest.Builder().build());
    }

}
