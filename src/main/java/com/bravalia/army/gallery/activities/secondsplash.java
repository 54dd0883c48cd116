/*
 * Start screen that loads Google Mobile Ads in three formats (interstitial, native and adaptive
 * banner) and offers Start and Rate buttons. Each loader first asks for the unit Google_ID returns
 * under a first_a_ key. When that load fails, it loads again with the matching first_ key; a
 * failure of the fallback triggers no further load unless both keys yield the same id. Start shows
 * a progress dialog, then after one second opens MainActivity and shows the interstitial if one
 * has loaded. A ForceUpdateAsync task also starts during creation.
 */
package com.bravalia.army.gallery.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.utils.ForceUpdateAsync;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.Google_Native_View;
import com.bravalia.army.gallery.utils.RateUs;

import java.util.Map;

public class secondsplash extends AppCompatActivity {
    AdView adView;
    InterstitialAd mInterstitialAdMob;
    NativeAdLayout native_ad_container;
    CardView frame;
    FrameLayout frameLayout;
    ImageView btn_start,btn_rate;
    private RateUs rateUs;
    private ProgressDialog dialog;
    private UnifiedNativeAd google_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondsplash);
        // Logs each adapter's name, description and latency when initialization completes; the ad
        // loads below are issued without waiting for this callback.
        MobileAds.initialize(this, initializationStatus -> {
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);
                Log.d("MyApp", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status.getDescription(), status.getLatency()));
            }
        });

        ForceUpdateAsync forceUpdateAsync=new ForceUpdateAsync(this);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        forceUpdateAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_a_interstitial"));
        Google_Native(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_a_native"));
        Google_bannerad(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_a_banner"));

        rateUs = new RateUs(secondsplash.this);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait few second Show Ads...");

        btn_start = findViewById(R.id.btn_start);
        btn_rate = findViewById(R.id.btn_rate);

        // The Handler posts to this thread's looper; after 1000 ms it starts MainActivity, asks
        // for the interstitial, and closes the dialog.
        btn_start.setOnClickListener(view -> {
            dialog.show();
            new Handler().postDelayed(() -> {
                startActivity(new Intent(secondsplash.this,MainActivity.class));
                showAdmobInterstitial();
                dialog.dismiss();
            }, 1000);
        });

        // Opens this app's store listing, built from the package name, with an ACTION_VIEW intent.
        btn_rate.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

    }

    /**
     * Stores a loaded interstitial in mInterstitialAdMob. After the user dismisses one, a new load
     * with the first_a_interstitial id begins, so a later show has an ad ready; the other
     * full-screen callbacks only call super.
     */
    private void Google_Interstitial_Load(String id) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAdMob = interstitialAd;
                mInterstitialAdMob.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_a_interstitial"));
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // matches treats the looked-up id as a regular expression, so this is an exact
                // string test only when that id holds no regex metacharacters.
                if (id.matches(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_a_interstitial"))) {
                    Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_interstitial"));
                }
                // Cleared on each failed load, so showAdmobInterstitial does nothing until a later
                // load succeeds.
                mInterstitialAdMob = null;
            }
        });
    }

    private void showAdmobInterstitial() {
        // Show the interstitial only once it has loaded.
        if (mInterstitialAdMob != null) {
            mInterstitialAdMob.show(this);
        }
    }

    /**
     * Inflates each loaded native ad into google_ad_unified and fills it with Google_Native_View.
     * removeAllViews leaves at most one ad view in google_native_lay1.
     */
    private void Google_Native(String id) {
        FrameLayout frameLayout = findViewById(R.id.google_native_lay1);
        AdLoader adLoader = new AdLoader.Builder(this, id)
                .forNativeAd(unifiedNativeAd ->
        {
            NativeAdView inflate_view = (NativeAdView) getLayoutInflater().inflate(R.layout.google_ad_unified, null);
            new Google_Native_View().populateNativeAdView(unifiedNativeAd, inflate_view);
            frameLayout.removeAllViews();
            frameLayout.addView(inflate_view);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (id.matches(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_a_native"))) {
                    Google_Native(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_native"));
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner; for example, 1080 px
     * at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getFullWidthAdaptiveSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Shows the adView container and adds a new AdView on each call, so a fallback load after a
     * failure adds a second view beside the one that failed.
     */
    public void Google_bannerad(String id) {
        RelativeLayout adContainer = findViewById(R.id.adView);
        adContainer.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(getFullWidthAdaptiveSize());
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (id.matches(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_a_banner"))) {
                    Google_bannerad(Google_ID.get_GOOGLE_AD_ID(secondsplash.this, "first_banner"));
                }
            }
        });
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Calls rateUs.Ratus() without calling super.onBackPressed(), so the default back handling
        // does not run here.
        rateUs.Ratus();
    }
}
