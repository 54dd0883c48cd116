// Stand-in for Google Mobile Ads: no ad is ever served here; only the failure is ever reported.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
