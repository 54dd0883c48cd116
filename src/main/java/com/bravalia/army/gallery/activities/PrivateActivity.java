/*
 * Guards the hidden-photo screen behind a PIN or a fingerprint and shows an interstitial ad when
 * the screen opens. onCreate builds the fragment-switch callback and then picks the first screen.
 * With no PIN saved, it shows setup instructions. With a PIN and the fingerprint lock on, it
 * launches FingerprintActivity under request code 4. Otherwise it shows PinLockFragment. Fragments
 * call back with the tag "Pinlock" or "HideList". A "HideList" request and a fingerprint success
 * both swap in HidePhotoFragment after a one-second delay under a progress dialog. The ad is
 * loaded in the background, with a fallback ad unit.
 */
package com.bravalia.army.gallery.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.fragment.HidePhotoFragment;
import com.bravalia.army.gallery.fragment.PinInstructionFragment;
import com.bravalia.army.gallery.fragment.PinLockFragment;
import com.bravalia.army.gallery.utils.FragmentChangeInterface;
import com.bravalia.army.gallery.utils.Google_ID;
import com.bravalia.army.gallery.utils.LoginPreferenceManager;
import com.bravalia.army.gallery.utils.Utills;
import com.bravalia.army.gallery.utils.Utils;

public class PrivateActivity extends AppCompatActivity {
    private ProgressDialog dialog;
    /**
     * Static, so it is shared by every instance and outlives the activity. It holds the last tag
     * passed to the callback.
     */
    public static String tag = "Pinlock";
    FragmentChangeInterface fragmentChangeInterface;
    SharedPreferences sh;
    Boolean finger;
    HidePhotoFragment hidePhotoFragment = null;
    protected View rootView;
    protected FrameLayout container;
    ProgressDialog loading;
    /**
     * Null until a load succeeds, and set back to null when a load fails. The show step checks it
     * before use.
     */
    InterstitialAd mInterstitialAdMob;
    boolean isFigerprint = false;
    // Runs the delayed swap to the hidden list; onDestroy drops what it still holds.
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privatefragment);
        sh = getSharedPreferences("param_valid_fingerprint", MODE_PRIVATE);
        finger = sh.getBoolean("param_valid_fingerprint", false);
        // Must run before initView, which passes fragmentChangeInterface to PinLockFragment. In
        // the other order the fragment would get null.
        intializeInterface();
        initView();
        // Loading starts with the primary unit. The failure callback below may retry once with the
        // secondary unit.
        Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(this, "second_a_interstitial"));
    }

    public void intializeInterface() {

        // Created here rather than on demand because both swap paths and onDestroy use it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Show Ads...");
        fragmentChangeInterface = new FragmentChangeInterface() {
            @Override
            public void FragmentChangeListner(String fragmenttag) {
                Log.e("TAG", "FragmentChangeListner: " + fragmenttag);
                PrivateActivity.tag = fragmenttag;

                // Tags match case-insensitively. Any other tag only updates the static tag and
                // changes no fragment.
                if (fragmenttag.equalsIgnoreCase("Pinlock")) {
                    PinLockFragment pinlockFragment = new PinLockFragment();
                    // The new fragment gets this same callback so it can request the next screen.
                    pinlockFragment.SaveInterfaceObject(fragmentChangeInterface);
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, pinlockFragment).commit();
                } else if (fragmenttag.equalsIgnoreCase("HideList")) {
                    hidePhotoFragment = new HidePhotoFragment();
                    hidePhotoFragment.SaveInterfaceObject(fragmentChangeInterface);
                    dialog.show();
                    // The dialog covers a one-second wait before the swap. The ad shows only if
                    // one has finished loading by then. The swap may come after the state is
                    // saved, when the user has left meanwhile.
                    handler.postDelayed(() -> {
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, hidePhotoFragment).commitAllowingStateLoss();
                        showAdmobInterstitial();
                        dialog.dismiss();
                    }, 1000);
                }
            }
        };

    }

    private void initView() {
        container = this.findViewById(R.id.container);
        // A PIN counts as set only when the flag is true and a stored PIN exists.
        boolean ispinSet = LoginPreferenceManager.GetbooleanData(this, Utills.ISSECURITYQUESTTIONSET);
        String passwordpin = LoginPreferenceManager.GetStringData(this, Utills.PASSWORD);
        if (ispinSet && passwordpin != null) {
            boolean fingerprintLock = Utils.getfingerprintlock(getApplicationContext(), "param_valid_fingerprint");
            if (fingerprintLock) {
                // Request code 4 is the value onActivityResult matches for the fingerprint
                // outcome.
                startActivityForResult(new Intent(getApplication(), FingerprintActivity.class), 4);
            } else {
                PinLockFragment pinlockFragment = new PinLockFragment();
                pinlockFragment.SaveInterfaceObject(fragmentChangeInterface);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, pinlockFragment).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new PinInstructionFragment(this)).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful fingerprint goes to the hidden list through the same delayed swap and ad as
        // the "HideList" tag.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            hidePhotoFragment = new HidePhotoFragment();
            hidePhotoFragment.SaveInterfaceObject(fragmentChangeInterface);
            dialog.show();
            handler.postDelayed(() -> {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, hidePhotoFragment).commitAllowingStateLoss();
                showAdmobInterstitial();
                dialog.dismiss();
            }, 1000);

        } else if (requestCode == 4 && resultCode == RESULT_CANCELED) {
            // On failure, Utils.saveFingerprintLock is called with false and the activity restarts with
            // its own intent. initView then takes the PIN path only if Utils.getfingerprintlock
            // reads false; otherwise the fingerprint screen opens again.
            Toast.makeText(getApplicationContext(), "Your Fingerprint Authentication Failed", Toast.LENGTH_SHORT).show();
            Utils.saveFingerprintLock(getApplicationContext(), "param_valid_fingerprint", false);

            // The relaunch reruns onCreate, which starts a new ad load and picks the first screen
            // again.
            Intent restart = getIntent();
            finish();
            startActivity(restart);
        }
    }

    private void Google_Interstitial_Load(final String adUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous, so showAdmobInterstitial finds an ad only if this callback has
        // already run.
        InterstitialAd.load(this, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAdMob reference will be null until
                        // an ad is loaded.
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
                                // An interstitial shows only once, so after it is dismissed a new
                                // one is loaded from the primary unit.
                                Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(PrivateActivity.this, "second_a_interstitial"));
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAdMob = null;
                        // fall back to the secondary unit once the primary one fails
                        if (adUnitId.matches(Google_ID.get_GOOGLE_AD_ID(PrivateActivity.this, "second_a_interstitial"))) {
                            Google_Interstitial_Load(Google_ID.get_GOOGLE_AD_ID(PrivateActivity.this, "second_interstitial"));
                        }

                    }
                });
    }

    private void showAdmobInterstitial() {
        // When no ad has loaded, nothing is shown, and the fragment swap has already happened.
        if (mInterstitialAdMob != null) {
            mInterstitialAdMob.show(PrivateActivity.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Dismissed so the dialog window is not left attached to a destroyed activity.
        dialog.dismiss();
        super.onDestroy();
    }
}
